/*
 * Holds the enabled modules keyed by name and fans each app, user and payment event out to every
 * module. Each method walks the entries and calls the BaseModule hook of the same name with the
 * arguments unchanged; the key itself is never read. Calls follow HashMap iteration order, which
 * is unspecified, so no module can count on running before another. An exception thrown by one
 * module stops the loop, and modules later in the order miss that event.
 */
package com.obterex.sdk.internal;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EnabledModules extends HashMap<String, BaseModule> {

	public void onNewUser(String uid) {
		// Adding or removing modules from inside a hook while this loop runs makes the iterator
		// throw ConcurrentModificationException. An empty map makes every method here a no-op.
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onNewUser(uid);
		}
	}

	public void onUserLogin(String uid) {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onUserLogin(uid);
		}
	}

	public void onUserLogout() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onUserLogout();
		}
	}

	public void onUserInfoUpdate(Map<String, String> userInfo) {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onUserInfoUpdate(userInfo);
		}
	}

	/**
	 * purchaseData is the same JSONObject for every module, so a module that mutates it changes
	 * what later modules see.
	 */
	public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData) {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onPayment(productId, orderId, throughCargo, purchaseData);
		}
	}

	public void onStart() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onStart();
		}
	}

	public void onResume() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onResume();
		}
	}

	public void onPause() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onPause();
		}
	}

	public void onStop() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onStop();
		}
	}

	public void onDestroy() {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onDestroy();
		}
	}

	/**
	 * Every module receives every activity result whatever its requestCode, so picking out its own
	 * codes is left to each module.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The receiving context and the referrer intent are handed unchanged to each module.
	 */
	public void onInstallReferrerReceiver(Context context, Intent intent) {
		Iterator<Map.Entry<String, BaseModule>> it = this.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseModule> pair = it.next();
			pair.getValue().onInstallReferrerReceiver(context, intent);
		}
	}
	
}
