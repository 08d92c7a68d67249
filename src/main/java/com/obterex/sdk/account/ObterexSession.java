/*
 * Keeps one process-wide login session for the SDK, restored by Java serialization from local
 * storage when the class loads, and reports its results to ObterexAccount callbacks. The session
 * moves from Closed to Opened through open(), which revalidates any cached session with the
 * server. It becomes Active through authenticate(), which either logs in or binds another
 * credential to the current account. logout() and deactive() drop the session back to Opened, and
 * close() drops it to Closed. open() must run before authenticate() is accepted.
 */
package com.obterex.sdk.account;

import android.os.Bundle;
import android.util.Log;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.utils.LocalStorageUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexSession implements Serializable {
	private static final String LOG_TAG = ObterexSession.class.getSimpleName();
	
	private static final String KEY_SESSION = "session";
	private static final String KEY_FIRST_LOGIN_MILLIS = "first_login_millis";
	private static ObterexSession instance;
	
	private enum State {
		Closed,
		Opened,		// cached session is loaded, need to revalidate it
		Active,		// session is valid, user has logged in
	}
	
	private State state;
	private boolean isFromCache = false;
	
	private String fpid;
	private String sessionKey;
	private String email;
	/**
	 * Expiry in seconds since the epoch, not milliseconds; open() multiplies by 1000 before
	 * comparing with the clock.
	 */
	private long expireOn;
	
	// social
	private ObterexAccountType accountType;
	private String snsPlatform;
	private String snsId;
	private String snsName;
	private String snsAccessToken;
	
	/**
	 * Stored under its own key, so clear() neither resets this field nor wipes its stored value,
	 * and it survives logouts.
	 */
	private long firstLoginMillis;
	// Set by the login that records the first-login time; not stored with the session.
	private transient boolean firstLogin;
	
	static {
		// A restored object keeps its serialized fields but not the transient firstLogin flag.
		instance = (ObterexSession)LocalStorageUtils.readObject(KEY_SESSION);
		if (instance == null) {
			instance = new ObterexSession();
		} else {
			// Forced to Closed so a restored session is only used after open() checks it with the
			// server; isFromCache tells open() there is cached data to check.
			instance.isFromCache = true;
			instance.state = State.Closed;
		}
	}
	
	private ObterexSession() {
		state = State.Closed;
	}
	
	public static ObterexSession getInstance() {
		return instance;
	}
	
	/**
	 * Only an Active session is written, and the first-login record is updated first so the flag
	 * is ready when authenticate() reports the login.
	 */
	private void save() {
		if (isActive()) {
			saveFirstLoginIfNeeded();
			LocalStorageUtils.writeObject(KEY_SESSION, this);
		}
	}
	
	/**
	 * Leaves state untouched; callers set it themselves before or after calling this.
	 */
	private void clear() {
		LocalStorageUtils.wipe(KEY_SESSION);
		
		fpid = null;
		sessionKey = null;
		expireOn = 0;
		
		email = null;
		
		accountType = null;
		snsPlatform = null;
		snsId = null;
		snsName = null;
		snsAccessToken = null;
		
		isFromCache = false;
	}
	
	/**
	 * Unlike deactive(), this returns to Closed, so authenticate() is refused until open() runs
	 * again.
	 */
	public void close() {
		state = State.Closed;
		clear();
	}
	
	public void logout() {
		deactive();
		
		ObterexAccount.getInstance().onLogout();
	}
	
	public void deactive() {
		// Social accounts are also signed out of the social platform, through a call that
		// ObterexSdk resolves by name with a Bundle argument.
		if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
			Bundle parameters = new Bundle();
			parameters.putString("social_type", accountType.getSocialType());
			ObterexSdk.callApi("Social.logout", new Class[]{Bundle.class}, parameters);
		}
		
		// Opened rather than Closed, so a new login can follow without revalidating.
		state = State.Opened;
		clear();
	}
	
	public void open() {
		// Opened and Active both count as opened, so repeated calls send no second request.
		if (isOpened()) {
			return;
		}
		
		// With nothing cached to revalidate, the outcome is reported synchronously as no session.
		if (!isFromCache || fpid == null || sessionKey == null || expireOn <= 0) {
			state = State.Opened;
			ObterexAccount.getInstance().onOpenSession(false);
			return;
		}
		
		Calendar expireOnTime = Calendar.getInstance();
		expireOnTime.setTimeInMillis(expireOn * 1000);
		// An expired session is rejected locally without a request, but its fields are kept.
		if (expireOnTime.after(Calendar.getInstance())) {
			
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("method", "check_session");
			parameters.put("session_key", sessionKey);
			
			RequestHelper.request(parameters, true, new RequestHelper.OnRequestListener() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String unconfirmedFpid = response.getString("fpid");
						// The server must return the same fpid as the cached one; a mismatch
						// discards the cached session.
						if (fpid.equals(unconfirmedFpid)) {
							// For example, an expire_in of 3600 at a current time of 1,000,000 s
							// gives an expireOn of 1,003,600.
							expireOn = System.currentTimeMillis() / 1000 + response.getLong("expire_in");
							state = State.Active;
							
							if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
								Bundle parameters = new Bundle();
								parameters.putString("social_type", accountType.getSocialType());
								// Social sessions also need the social platform to still report
								// the user as logged in; otherwise the state drops to Opened
								// without clearing fields.
								boolean isUserLoggedIn = (Boolean)ObterexSdk.callApi("Social.isUserLoggedIn", new Class[]{Bundle.class}, parameters);
								if (isUserLoggedIn) {
									ObterexAccount.getInstance().onOpenSession(true);
								} else {
									state = State.Opened;
									ObterexAccount.getInstance().onOpenSession(false);
								}
							} else {
								ObterexAccount.getInstance().onOpenSession(true);
							}
						} else {
							state = State.Opened;
							clear();
							ObterexAccount.getInstance().onOpenSession(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						state = State.Opened;
						
						clear();
						
						ObterexAccount.getInstance().onOpenSession(false);
					}
				}
				
				@Override
				public void onError(ObterexError error) {
					// Network or server errors keep the cached fields, so a later open() could not
					// retry because the state is already Opened.
					state = State.Opened;
					
					ObterexAccount.getInstance().onOpenSession(false);
				}
			});
		} else {
			state = State.Opened;
			ObterexAccount.getInstance().onOpenSession(false);
		}
	}
	
	public void authenticate(final ObterexAccountType accountType, final Map<String, String> parameters) {
		// A Closed session gets no callback here, only a log line.
		if (!isOpened()) {
			Log.e(LOG_TAG, "In authenticate(): session not opened.");
			return;
		}
		
		// save authentication status for session creation
		final boolean oldStateIsActive = isActive();
		final String oldFpid = fpid;
		
		RequestHelper.request(parameters, new RequestHelper.OnRequestListener() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// if multiple accounts are already binded, only make session for old account
					if (oldStateIsActive && !oldFpid.equals(response.getString("fpid"))) {
						if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
							Bundle input = new Bundle();
							input.putString("social_type", accountType.getSocialType());
							ObterexSdk.callApi("Social.logout", new Class[]{Bundle.class}, input);
						}
						
						ObterexError error = null;
						switch (accountType) {
						case Facebook:
							error = ObterexError.FacebookAccountBoundToOther;
							break;
						case VK:
							error = ObterexError.VkAccountBoundToOther;
							break;
						case GooglePlus:
							error = ObterexError.GooglePlusAccountBoundToOther;
							break;
						default: 
							error = ObterexError.AccountBoundToOther;
							break;
						}
						ObterexAccount.getInstance().onBindAccountError(error);
					} else {
						// populate data
						clear();
						
						if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
							snsPlatform = accountType.name();
							snsId = parameters.get("platform_id");
							snsName = parameters.get("platform_name");
							snsAccessToken = parameters.get("access_token");
						} else if (accountType.getGroup().equals(ObterexAccountType.Group.Email)) {
							email = parameters.get("email");
						} else if (accountType.getGroup().equals(ObterexAccountType.Group.Express)) {
							if (response.has("email")) {
								instance.accountType = ObterexAccountType.Email;
								email = response.getString("email");
							}
						}
						
						// populate session data
						instance.accountType = accountType;
						instance.fpid = response.getString("fpid");
						instance.sessionKey = response.getString("session_key");
						// The expiry is stored as absolute seconds, computed the same way as in
						// open() but from session_expire_in.
						instance.expireOn = System.currentTimeMillis() / 1000 + response.getLong("session_expire_in");
						instance.state = State.Active;
						save();
						
						// The old state decides the callback: a session that was not Active is
						// reported as a login, and an Active one as a bind.
						if (!oldStateIsActive) {
							ObterexAccount.getInstance().onLoginSuccess(instance);
						} else {
							ObterexAccount.getInstance().onBindAccountSuccess(instance);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures are routed to the login or the bind callback by the same rule
					// as success.
					if (!oldStateIsActive) {
						ObterexAccount.getInstance().onLoginError(ObterexError.FailedToParseAccountResponse);
					} else {
						ObterexAccount.getInstance().onBindAccountError(ObterexError.FailedToParseAccountResponse);
					}
				}
			}
			
			@Override
			public void onError(ObterexError error) {
				if (!oldStateIsActive) {
					ObterexAccount.getInstance().onLoginError(error);
				} else {
					ObterexAccount.getInstance().onBindAccountError(error);
				}
			}
		});
	}
	
	private void saveFirstLoginIfNeeded() {
		if (isActive()) {
			// A stored value of 0 means no login was ever recorded. The first save reads 0, sets
			// firstLogin to true and stores the current time; every later save reads the non-zero
			// time and sets it to false.
			firstLoginMillis = LocalStorageUtils.retrieveLong(KEY_FIRST_LOGIN_MILLIS, 0);
			firstLogin = firstLoginMillis == 0;
			if (firstLoginMillis == 0) {
				Log.i(LOG_TAG, "This is the first time the user logs in");
				firstLoginMillis = System.currentTimeMillis();
				LocalStorageUtils.save(KEY_FIRST_LOGIN_MILLIS, firstLoginMillis);
			}
		}
	}
	
	/**
	 * True for the login that recorded the first-login time, which save() does before the login is
	 * reported.
	 */
	public boolean isFirstLogin() {
		boolean isFirstLogin = false;
		if (isActive()) {
			isFirstLogin = firstLogin;
		}
		return isFirstLogin;
	}
	
	public boolean isActive() {
		// Only Active means a validated or freshly authenticated session.
		return state.equals(State.Active);
	}
	
	public boolean isOpened() {
		return !state.equals(State.Closed);
	}
	
	public String getFpid() {
		return fpid;
	}
	
	public String getSessionKey() {
		return sessionKey;
	}
	
	public ObterexAccountType getAccountType() {
		return accountType;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getSnsPlatform() {
		return snsPlatform;
	}
	
	public String getSnsId() {
		return snsId;
	}
	
	public String getSnsName() {
		return snsName;
	}

	public long getFirstLoginMillis() {
		return firstLoginMillis;
	}
	
	@Override
	public String toString() {
		// expires is printed in epoch seconds.
		return String.format("{fpid=%s, session_key=%s, expires=%d}", fpid, sessionKey, expireOn);
	}
	
	public String toJsonString() {
		String jsonString = null;
		
		JSONObject obj = new JSONObject();
		// org.json drops a key whose value is null, so fields that are unset are absent from the
		// output rather than present as null.
		try {
			obj.put("fpid", fpid);
			obj.put("session_key", sessionKey);
			obj.put("email", email);
			obj.put("expire_on", expireOn);
			obj.put("account_type", accountType.name());
			obj.put("sns_platform", snsPlatform);
			obj.put("sns_id", snsId);
			obj.put("sns_name", snsName);
			// The result stays null if any put throws.
			jsonString = obj.toString();
		} catch (JSONException e) {
			// ignore
		}
		
		return jsonString;
	}
}
