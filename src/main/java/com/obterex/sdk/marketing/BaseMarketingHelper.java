/*
 * Base for marketing integrations. Subclasses implement initialize with their own config and may
 * override the empty lifecycle, login and install-referrer hooks. ObterexMarketing calls these
 * hooks on each registered helper. Subclasses set the config and initialized fields themselves.
 */
package com.obterex.sdk.marketing;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class BaseMarketingHelper {

	protected JSONObject helperConfig;
	
	protected boolean helperInitialized;
	
	public String getHelperName() {
		// Strips "Obterex" and "Helper" from the class name, so ObterexAdjustHelper gives
		// "adjust".
		return this.getClass().getSimpleName().replaceAll("Obterex|Helper", "").toLowerCase();
	}
	
	public JSONObject getHelperConfig() {
		return helperConfig;
	}
	
	public boolean isHelperInitialized() {
		return helperInitialized;
	}
	
	/**
	 * Receives the config object stored under this helper's lowercase name in the marketing module
	 * config.
	 */
	public abstract void initialize(JSONObject config) throws Exception;
	
	public void onStart() {}
	
	public void onStop() {}
	
	public void onPause() {}
	
	public void onResume() {}
	
	public void onDestroy() {}
	
	public void onUserLogin(String uid) {}

	public void onInstallReferrerReceiver(Context context, Intent intent) {}
	
}
