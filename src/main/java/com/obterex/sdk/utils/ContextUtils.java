/*
 * Holds process-wide static state for the SDK: the current Activity, game credentials, the current
 * user, the external IP reported by the config server, and the current session's id and
 * timestamps. initialize must run before startSession, because the session id embeds the game id.
 * startSession creates a fresh UserInfo, which onUserInfoUpdate then depends on. endSession
 * records the end time and clears the id, keeping both timestamps for getSessionLength.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.obterex.sdk.internal.UserInfo;

import java.util.Map;

public class ContextUtils {
  private static final String LOG_TAG = ContextUtils.class.getSimpleName();

  /**
   * Set by initialize and setCurrentActivity; ConfigUtils reads it to fill device parameters.
   */
  private static Activity currentActivity;
  private static UserInfo currentUser;
  private static String gameId;
  private static String gameKey;
  private static String externalIp;
  private static String phantomFpid;
  private static String sessionId;
  private static long sessionStartTs;
  private static long sessionEndTs;

  public static void initialize(Activity activity, String gameId, String gameKey) {
    ContextUtils.currentActivity = activity;
    ContextUtils.gameId = gameId;
    ContextUtils.gameKey = gameKey;
  }

  public static String getGameId() {
    return gameId;
  }

  public static String getGameKey() {
    return gameKey;
  }

  public static Activity getCurrentActivity() {
    return currentActivity;
  }

  public static void setCurrentActivity(Activity activity) {
    ContextUtils.currentActivity = activity;
  }

  public static UserInfo getCurrentUser() {
    return currentUser;
  }

  public static void setCurrentUser(UserInfo user) {
    ContextUtils.currentUser = user;
  }

  public static String getExternalIp() {
    return externalIp;
  }

  public static void setExternalIp(String externalIp) {
    ContextUtils.externalIp = externalIp;
  }

  public static String getPhantomFpid() {
    return phantomFpid;
  }

  public static void setPhantomFpid(String fpid) {
    phantomFpid = fpid;
  }

  public static String getSessionId() {
    return sessionId;
  }

  public static long getSessionStartTs() {
    return sessionStartTs;
  }

  public static long getSessionEndTs() {
    return sessionEndTs;
  }

  /**
   * Meaningful only after endSession has followed startSession; until then sessionEndTs is 0 or
   * the previous session's end.
   */
  public static long getSessionLength() {
    return sessionEndTs - sessionStartTs;
  }

  public static void startSession(String fpid) {
    Log.i(LOG_TAG, "Session started");

    currentUser = new UserInfo(fpid);

    // Session id: "a" + zero-padded game id + zero-padded user id + start timestamp
    String formattedGameId = String.format("%6s", gameId).replace(' ', '0');
    String formattedFpid = String.format("%12s", fpid).replace(' ', '0');
    sessionStartTs = System.currentTimeMillis();
    sessionId = String.format("a%s%s%d", formattedGameId, formattedFpid, sessionStartTs);
  }

  public static void onUserInfoUpdate(Map<String, String> userInfo) {
    // Missing keys give null from Map.get, and these nulls are passed to update unchanged.
    String serverId = userInfo.get("serverId");
    String gameUserId = userInfo.get("userId");
    String gameUsername = userInfo.get("userName");
    String level = userInfo.get("userLevel");
    String vipLevel = userInfo.get("userVipLevel");
    boolean paidUser = false;
    // Only the exact string "true" marks a paid user; an absent key or any other value leaves it
    // false.
    if (userInfo.containsKey("isPaidUser") && "true".equals(userInfo.get("isPaidUser"))) {
      paidUser = true;
    }
    // currentUser stays null until startSession or setCurrentUser sets it, so calling this earlier
    // throws NullPointerException.
    currentUser.update(serverId, gameUserId, gameUsername, level, vipLevel, paidUser);
    Log.i(LOG_TAG, "User information updated");
  }

  public static void endSession() {
    Log.i(LOG_TAG, "Session ended");
    sessionEndTs = System.currentTimeMillis();
    // With the id cleared, getSessionId returns null between sessions, while sessionStartTs is
    // kept for getSessionLength.
    sessionId = null;
  }

}
