package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

import org.json.JSONArray;

/**
 * Callback for the list of the user's friends.
 */
public interface OnFacebookGetGameFriendsListener {
  void onSuccess(JSONArray friends);
  void onError(ObterexError error);
}
