package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

/**
 * Callback for a game request; exactly one of the two methods is expected per request.
 */
public interface OnFacebookSendGameRequestListener {
  void onSuccess(String requestId);
  void onError(ObterexError error);
}
