/*
 * Singleton module that loads the marketing helpers named in its config and forwards lifecycle,
 * login and install-referrer events to them. initialize reads the "adapters" array and turns each
 * name into a class name. It fetches that class's instance by reflection, initializes it with the
 * config stored under the same lowercase name, and records it in a map keyed by that name. Each
 * forwarding method walks the map in unspecified order, so events reach only helpers that
 * initialize has registered.
 */
package com.obterex.sdk.marketing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexMarketing extends BaseModule {

	private static final String LOG_TAG = ObterexMarketing.class.getSimpleName();
	private static final ObterexMarketing instance = new ObterexMarketing();
	/**
	 * Keyed by lowercase helper name. A name listed twice is initialized again and its entry is
	 * overwritten.
	 */
	private Map<String, BaseMarketingHelper> marketingHelpers;
	
	private ObterexMarketing() {
		this.marketingHelpers = new HashMap<String, BaseMarketingHelper>();
	}
	
	public static ObterexMarketing getInstance() {
		return instance;
	}

	@Override
	public void initialize(JSONObject config) throws Exception {
		// If a helper class is missing or its initialize throws, the exception escapes. Helpers
		// added before it stay in the map, and the module remains uninitialized, so a later call
		// runs the whole loop again.
		if (!isModuleInitialized()) {
			// initialize all configured marketing helpers
			JSONArray helpers = config.getJSONArray("adapters");
			for (int i = 0; i < helpers.length(); i++) {
				String helperName = helpers.getString(i).toLowerCase();
				// Each adapter name needs a config object under its lowercased form; for example,
				// "Adjust" reads the key "adjust". getJSONObject throws if that key is absent.
				JSONObject helperConfig = config.getJSONObject(helperName);
				
				BaseMarketingHelper helperInstance = getHelper(helperName);
				helperInstance.initialize(helperConfig);
				marketingHelpers.put(helperName, helperInstance);
			}

			Log.i(LOG_TAG, "Enabled helpers: " + marketingHelpers.keySet());
			
			this.moduleConfig = config;
			this.moduleInitialized = true;
		}
	}
	
	private BaseMarketingHelper getHelper(String helperName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		helperName = helperName.toLowerCase();
		// "adjust" resolves to com.obterex.sdk.marketing.adjust.ObterexAdjustHelper; an empty name
		// throws on charAt(0).
		String className = String.format("com.obterex.sdk.marketing.%s.Obterex%c%sHelper", helperName, Character.toUpperCase(helperName.charAt(0)), helperName.substring(1));
		// The named class is expected to expose a static getInstance. Its result is cast to
		// BaseMarketingHelper, so any other return type throws ClassCastException.
		return (BaseMarketingHelper) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
	}

	@Override
	public void onStart() {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onStart();
		}
	}

	@Override
	public void onStop() {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onStop();
		}
	}

	@Override
	public void onPause() {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onPause();
		}
	}

	@Override
	public void onResume() {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onResume();
		}
	}

	@Override
	public void onDestroy() {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onDestroy();
		}
	}
	
	@Override
	public void onUserLogin(String uid) {
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onUserLogin(uid);
		}
	}

	@Override
	public void onInstallReferrerReceiver(Context context, Intent intent) {
		// Every helper gets the same referrer intent. Helpers that do not override the hook ignore
		// it through the base class's empty method.
		for (String helperName: marketingHelpers.keySet()) {
			BaseMarketingHelper marketingHelper = marketingHelpers.get(helperName);
			marketingHelper.onInstallReferrerReceiver(context, intent);
		}
	}
	
}
