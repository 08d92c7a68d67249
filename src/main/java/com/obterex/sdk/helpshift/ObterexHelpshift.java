/*
 * Wraps the Helpshift support library as a singleton SDK module. initialize reads the app id, key
 * and domain from the module config, installs the library on the current activity's application
 * and sets the current user's uid as the user identifier. showConversation and showFAQs each build
 * a config map from the current UserInfo and open the matching screen on the current activity.
 * Device token registration and incoming push data go straight to the library's Core.
 */
package com.obterex.sdk.helpshift;

import android.os.Bundle;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.google.android.gms.gcm.GcmListenerService;
import com.helpshift.Core;
import com.helpshift.support.Support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ObterexHelpshift extends BaseModule {

	private static String hsAppId;
	private static String hsAppKey;
	private static String hsDomain;
	
	private static final ObterexHelpshift instance = new ObterexHelpshift();
	
	public static ObterexHelpshift getInstance() {
		return instance;
	}

	@Override
	public void initialize(JSONObject moduleConfig) throws Exception {
		// The guard turns repeated calls into no-ops once moduleInitialized is set. getString
		// throws JSONException if any of the three keys is missing, and the module then stays
		// uninitialized.
		if (!isModuleInitialized()) {
			hsAppId = moduleConfig.getString("helpshift_app_id");
			hsAppKey = moduleConfig.getString("helpshift_app_key");
			hsDomain = moduleConfig.getString("helpshift_domain");
			
			HashMap<String,Object> hsConfig = new HashMap<String,Object>();
			hsConfig.put("enableInAppNotification", true);
			
			Core.init(Support.getInstance());

			// The current user's uid becomes the support user identifier a few lines below, so a
			// user must already be set when initialize runs.
			Core.install(ContextUtils.getCurrentActivity().getApplication(), hsAppKey, hsDomain, hsAppId, hsConfig);
			// The language is read once from the default locale at install time, so a later locale
			// change does not reach this call.
			Support.setSDKLanguage(Locale.getDefault().getLanguage());
			Support.setUserIdentifier(ContextUtils.getCurrentUser().getUid());
			
			this.moduleConfig = moduleConfig;
			this.moduleInitialized = true;
		}
	}

	@Override
	public boolean isUserLoginRequired() {
		return true;
	}
 
	public void showConversation() {
		HashMap<String, String> customMetadata = new HashMap<String, String>();
		
		UserInfo user = ContextUtils.getCurrentUser();
		// Values come straight from UserInfo. level and vip_level are null if update was never
		// called on the user.
		customMetadata.put("user_type", user.isPaidUser()?"paid":"not-paid");
		customMetadata.put("level", user.getLevel());
		customMetadata.put("vip_level", user.getVipLevel());
		
		HashMap<String,Object> config = new HashMap<String,Object>();
		config.put("requireEmail", true);
		config.put("hs-custom-metadata", customMetadata);

		Support.showConversation(ContextUtils.getCurrentActivity(), config);
	}

	public void showFAQs() {
		HashMap<String, Object> customMetadata = new HashMap<String, Object>();
		ArrayList<String> tags = new ArrayList<String>();
		
		UserInfo user = ContextUtils.getCurrentUser();
		// Tags start with the runtime language tag, then add "Paid User" for paying users and
		// "vip" plus the VIP level. For example, VIP level "3" gives the tag "vip3".
		tags.add(RuntimeConstantsUtils.getLanguageTag());
		
		if (user.isPaidUser()) tags.add("Paid User");
		if (user.getLevel() != null) customMetadata.put("level", user.getLevel());
		if (user.getVipLevel() != null) {
			tags.add("vip"+user.getVipLevel());
			customMetadata.put("vip_level", user.getVipLevel());
		}
		customMetadata.put("user_type", user.isPaidUser()?"paid":"not-paid");
		customMetadata.put("level", user.getLevel());
		customMetadata.put("vip_level", user.getVipLevel());

		// The tags go in as an Object array under hs-tags, inside the same custom metadata map as
		// the user fields.
		customMetadata.put("hs-tags", tags.toArray());

		HashMap<String,Object> config = new HashMap<String,Object>();
		config.put("requireEmail", true);
		config.put("showSearchOnNewConversation", true);
		config.put("hs-custom-metadata", customMetadata);
		
		Support.showFAQs(ContextUtils.getCurrentActivity(), config);
	}

	public void registerDeviceToken(Bundle extras) {
		// The GCM registration id is read from the "reg_id" extra. A missing key yields null from
		// Bundle.getString.
		Core.registerDeviceToken(ContextUtils.getCurrentActivity(), extras.getString("reg_id"));
	}
	
	public void handlePush(GcmListenerService gcmListenerService, Bundle data) {
		Core.handlePush(gcmListenerService, data);		
	}
	
}
