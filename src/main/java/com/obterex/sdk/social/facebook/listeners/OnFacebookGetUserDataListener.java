package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.SocialUser;

/**
 * Callback for the signed-in user's profile.
 */
public interface OnFacebookGetUserDataListener {
  void onSuccess(SocialUser user);
  void onError(ObterexError error);
}
