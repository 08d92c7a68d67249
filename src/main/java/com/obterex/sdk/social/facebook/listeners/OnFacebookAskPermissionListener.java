package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

/**
 * Callback for a permission request.
 */
public interface OnFacebookAskPermissionListener {
  void onSuccess();
  void onError(ObterexError error);
}
