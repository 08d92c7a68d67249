/*
 * Reports how a share ended: the post id on success, otherwise an ObterexError.
 */
package com.obterex.sdk.social.facebook.listeners;

import com.obterex.sdk.ObterexError;

/**
 * Callback for a share.
 */
public interface OnFacebookShareListener {
  void onSuccess(String postId);
  void onError(ObterexError error);
}
