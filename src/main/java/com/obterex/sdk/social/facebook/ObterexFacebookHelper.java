/*
 * Wraps the Facebook SDK for login, profile and friends queries, game requests, permission
 * requests and content sharing. initialize must run first: it sets up the SDK with the configured
 * app id and creates the callbackManager. Every login and dialog callback is registered on that
 * manager, and onActivityResult hands activity results to it. Login state is read each time from
 * the SDK's current access token rather than kept here. Graph queries run asynchronously and
 * answer through listeners, while the share methods build SDK content objects and funnel into
 * share, which first requests publish permission when the token lacks it.
 */
package com.obterex.sdk.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.social.facebook.listeners.OnFacebookAskPermissionListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetGameFriendsListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetUserDataListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookSendGameRequestListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookShareListener;
import com.obterex.sdk.utils.ContextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook adapter, created once and looked up by ObterexSocial through getInstance(). One
 * CallbackManager carries the results of login, permission requests, game requests and shares.
 */
public class ObterexFacebookHelper extends BaseSocialHelper {
    private static final String LOG_TAG = ObterexFacebookHelper.class.getSimpleName();

    /**
     * Requested by both the profile and friends queries; picture arrives as a nested object that
     * getUserData unpacks. Gender is requested but not copied into SocialUser.
     */
    private static final String GRAPH_FIELDS = "id,name,email,gender,picture";
    private static final String FRIENDS_PERMISSION = "user_friends";
    private static final String PUBLISH_PERMISSION = "publish_actions";
    /**
     * Asked for by the login flow; includes FRIENDS_PERMISSION, the same string
     * hasFriendsPermission checks for.
     */
    private static final List<String> DEFAULT_PERMISSIONS = Arrays.asList(
            "public_profile", FRIENDS_PERMISSION, "email");

    private static final ObterexFacebookHelper instance = new ObterexFacebookHelper();

    public static ObterexFacebookHelper getInstance() {
        return instance;
    }

    private String appId;

    /**
     * Prefix for Open Graph object and action types in shareOpenGraphStory.
     */
    private String appNamespace;

    /**
     * Null until initialize runs, so onActivityResult and every dialog or login registration need
     * initialize first.
     */
    private CallbackManager callbackManager;

    /**
     * Overwritten with each profile getUserData builds.
     */
    private SocialUser user;

    @Override
    public void initialize(JSONObject config) throws Exception {
        // A second call keeps the first app id, namespace and callbackManager.
        if (isHelperInitialized()) {
            return;
        }

        appId = config.getString("app_id");
        appNamespace = config.getString("app_namespace");

        // Takes the application context from the current activity, so an activity must be current
        // when initialize runs.
        FacebookSdk.sdkInitialize(ContextUtils.getCurrentActivity().getApplicationContext());
        FacebookSdk.setApplicationId(appId);
        callbackManager = CallbackManager.Factory.create();

        helperConfig = config;
        helperInitialized = true;
    }

    @Override
    public String getPlatformName() {
        return "fb";
    }


    @Override
    public void login(final ObterexCallback callback) {
        // With a live token no dialog is shown; the profile is fetched directly and handed to the
        // callback as JSON.
        if (isUserLoggedIn()) {
            getUserData(new OnFacebookGetUserDataListener() {
                @Override
                public void onSuccess(SocialUser user) {
                    callback.onSuccess(user.toJson());
                }

                @Override
                public void onError(ObterexError error) {
                    callback.onError(error);
                }
            });
        } else {
            // Registered before the login flow starts, so the result routed through
            // callbackManager reaches this callback.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    getUserData(new OnFacebookGetUserDataListener() {
                        @Override
                        public void onSuccess(SocialUser user) {
                            callback.onSuccess(user.toJson());
                        }

                        @Override
                        public void onError(ObterexError error) {
                            callback.onError(error);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    callback.onError(ObterexError.FacebookUserCanceledAction);
                }

                @Override
                public void onError(FacebookException error) {
                    callback.onError(ObterexError.FacebookException);
                }
            });
            // Opens the login flow from the current activity. Its result reaches the callback
            // above only when onActivityResult forwards it to callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(ContextUtils.getCurrentActivity(), DEFAULT_PERMISSIONS);
        }
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public boolean isUserLoggedIn() {
        // A missing or expired token both count as logged out.
        return getAccessToken() != null && !getAccessToken().isExpired();
    }

    public void getUserData(final OnFacebookGetUserDataListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        AccessToken accessToken = getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject profile, GraphResponse response) {
                // Any Graph error, whatever its kind, is reported as FacebookException.
                if (response.getError() != null) {
                    listener.onError(ObterexError.FacebookException);
                } else {
                    Log.i(LOG_TAG, "getUserData: " + profile);
                    String uid = null;
                    String name = null;
                    String email = null;
                    String pic = null;
                    try {
                        // Each field is optional; an absent one stays null in the SocialUser and
                        // is left out of its JSON.
                        if (profile.has("id")) {
                            uid = profile.getString("id");
                        }
                        if (profile.has("name")) {
                            name = profile.getString("name");
                        }
                        if (profile.has("email")) {
                            email = profile.getString("email");
                        }

                        // A missing or differently shaped picture object leaves pic null instead
                        // of failing the whole profile.
                        try {
                            pic = profile.getJSONObject("picture").getJSONObject("data").getString("url");
                        } catch (Exception e) {
                        }

                        // Reads the token again at callback time, so a token that changed while
                        // the request was in flight is the one stored; a user who logged out
                        // meanwhile is reported as not logged in.
                        if (getAccessToken() == null) {
                            listener.onError(ObterexError.FacebookNotLoggedIn);
                            return;
                        }
                        user = new SocialUser(uid, pic, name, email, getAccessToken().getToken());
                        listener.onSuccess(user);
                    } catch (JSONException e) {
                        // A JSON read failure on a present field is reported as
                        // FacebookGetUserDataFailed.
                        e.printStackTrace();
                        listener.onError(ObterexError.FacebookGetUserDataFailed);
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // Limits the response to GRAPH_FIELDS; the request runs off the calling thread and answers
        // through the callback above.
        parameters.putString("fields", GRAPH_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Hands the listener the raw JSON array of friend objects, each limited to GRAPH_FIELDS. A
     * Graph error is reported as FacebookGetFriendsDataFailed rather than FacebookException.
     */
    public void getGameFriends(final OnFacebookGetGameFriendsListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        GraphRequest request = GraphRequest.newMyFriendsRequest(getAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        if (response.getError() != null) {
                            listener.onError(ObterexError.FacebookGetFriendsDataFailed);
                        } else {
                            listener.onSuccess(jsonArray);
                        }
                    }
                });
        Bundle params = new Bundle();
        params.putString("fields", GRAPH_FIELDS);
        request.setParameters(params);
        request.executeAsync();
    }



    /**
     * Shows the game request dialog with the given message from the current activity. A result
     * counts as success only when it carries a request id, and one without an id is reported as
     * FacebookException.
     */
    public void sendGameRequest(String message, final OnFacebookSendGameRequestListener listener) {
        if (!isUserLoggedIn()) {
            listener.onError(ObterexError.FacebookNotLoggedIn);
            return;
        }

        GameRequestContent content = new GameRequestContent.Builder().setMessage(message).build();
        GameRequestDialog requestDialog = new GameRequestDialog(ContextUtils.getCurrentActivity());
        // Registered on the shared manager before show, so the dialog's result arrives through
        // onActivityResult.
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                if (result.getRequestId() != null) {
                    listener.onSuccess(result.getRequestId());
                } else {
                    listener.onError(ObterexError.FacebookException);
                }
            }

            @Override
            public void onCancel() {
                listener.onError(ObterexError.FacebookUserCanceledAction);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(ObterexError.FacebookException);
            }
        });
        requestDialog.show(content);
    }

    /**
     * Common path for every share method. It registers the result callback, then checks
     * permission. Without publish permission it asks for it and, once granted, calls itself again
     * with the same content and listener. With the permission it shows the share dialog, or falls
     * back to ShareApi with the same callback when the dialog cannot show this content class.
     */
    private void share(final ShareContent shareContent, final OnFacebookShareListener listener) {
        Activity activity = ContextUtils.getCurrentActivity();
        ShareDialog shareDialog = new ShareDialog(activity);
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onSuccess(result.getPostId());
            }

            @Override
            public void onCancel() {
                listener.onError(ObterexError.FacebookUserCanceledAction);
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(ObterexError.FacebookException);
            }
        };
        shareDialog.registerCallback(callbackManager, callback);

        // The retry runs only on the permission listener's success, so a declined or failed
        // request ends in the caller's onError instead of looping.
        if (!hasPublishPermission()) {
            askPublishPermission(new OnFacebookAskPermissionListener() {
                @Override
                public void onSuccess() {
                    share(shareContent, listener);
                }

                @Override
                public void onError(ObterexError error) {
                    listener.onError(error);
                }
            });
        } else {
            // canShow is decided by the content class, e.g. SharePhotoContent or ShareLinkContent.
            if (ShareDialog.canShow(shareContent.getClass())) {
                shareDialog.show(shareContent);
            } else {
                ShareApi shareApi = new ShareApi(shareContent);
                shareApi.share(callback);
            }
        }
    }

    /**
     * Builds link content from title, description, page URL and preview image URL, each URL parsed
     * with Uri.parse, and sends it through share.
     */
    public void shareLink(String contentTitle, String contentDescription, String contentUrl, String imageUrl, final OnFacebookShareListener listener) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(contentTitle)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(contentUrl))
                .setImageUrl(Uri.parse(imageUrl))
                .build();
        share(content, listener);
    }

    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode rather than throwing. The
     * catch therefore reports only exceptions raised while decoding or sharing, and a null bitmap
     * goes on to the overload.
     */
    public void shareImage(String caption, String imageLocalPath, final OnFacebookShareListener listener) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imageLocalPath);
            shareImage(caption, bitmap, listener);
        } catch (Exception e) {
            listener.onError(ObterexError.FacebookException);
        }
    }

    /**
     * Wraps one bitmap and its caption as single-photo content.
     */
    public void shareImage(String caption, Bitmap bitmap, final OnFacebookShareListener listener) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setCaption(caption)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        share(content, listener);
    }

    /**
     * The string is parsed and set as the video's local URL.
     */
    public void shareVideo(String videoUrl, final OnFacebookShareListener listener) {
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(Uri.parse(videoUrl)).build();
        ShareVideoContent content = new ShareVideoContent.Builder().setVideo(video).build();
        share(content, listener);
    }

    /**
     * Prefixes type and action with the app namespace. For example, namespace "ns", type "level"
     * and action "complete" give object type "ns:level" and action type "ns:complete". The object
     * is stored under key "level", which is also the preview property name, so the two must match.
     */
    public void shareOpenGraphStory(String type, String title, String description, String action, OnFacebookShareListener listener) {
        ShareOpenGraphObject openGraphObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", appNamespace + ":" + type)
                .putString("og:title", title)
                .putString("og:description", description)
                .build();

        ShareOpenGraphAction openGraphAction = new ShareOpenGraphAction.Builder()
                .setActionType(appNamespace + ":" + action)
                .putObject(type, openGraphObject)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(type)
                .setAction(openGraphAction)
                .build();

        share(content, listener);
    }

    /**
     * False when there is no token; otherwise checks the token's granted permission set for the
     * publish string.
     */
    public boolean hasPublishPermission() {
        AccessToken accessToken = getAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(PUBLISH_PERMISSION);
    }

    /**
     * False when there is no token; otherwise checks the token's granted permission set for the
     * friends string.
     */
    public boolean hasFriendsPermission(){
        AccessToken accessToken = getAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(FRIENDS_PERMISSION);
    }

    /**
     * Starts a read-permission login for the friends permission only when the token is missing or
     * lacks it. The outcome is decided by rechecking the token after the flow ends.
     */
    public void askFriendsPermission(final OnFacebookAskPermissionListener listener) {
        AccessToken accessToken = getAccessToken();
        if (accessToken == null || !accessToken.getPermissions().contains(FRIENDS_PERMISSION)) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The dialog ends in success even when the user declined the permission.
                    if (hasFriendsPermission()) {
                        listener.onSuccess();
                    } else {
                        listener.onError(ObterexError.FacebookUserCanceledAction);
                    }
                }

                @Override
                public void onCancel() {
                    listener.onError(ObterexError.FacebookUserCanceledAction);
                }

                @Override
                public void onError(FacebookException error) {
                    listener.onError(ObterexError.FacebookException);
                }
            });
            // Asks for just the friends permission; its result returns through callbackManager
            // like the main login.
            LoginManager.getInstance().logInWithReadPermissions(ContextUtils.getCurrentActivity(), Arrays.asList(FRIENDS_PERMISSION));
        }
    }

    /**
     * Same pattern as askFriendsPermission, but for the publish permission through the publish
     * login flow.
     */
    public void askPublishPermission(final OnFacebookAskPermissionListener listener) {
        AccessToken accessToken = getAccessToken();
        if (accessToken == null || !accessToken.getPermissions().contains(PUBLISH_PERMISSION)) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The dialog ends in success even when the user declined the permission.
                    if (hasPublishPermission()) {
                        listener.onSuccess();
                    } else {
                        listener.onError(ObterexError.FacebookUserCanceledAction);
                    }
                }

                @Override
                public void onCancel() {
                    listener.onError(ObterexError.FacebookUserCanceledAction);
                }

                @Override
                public void onError(FacebookException error) {
                    listener.onError(ObterexError.FacebookException);
                }
            });
            // Publish permission is requested through the publish variant of the login call rather
            // than the read one.
            LoginManager.getInstance().logInWithPublishPermissions(ContextUtils.getCurrentActivity(), Arrays.asList(PUBLISH_PERMISSION));
        }
    }

    /**
     * Every login and permission check reads the SDK's current token here, so no token state is
     * cached in this class.
     */
    private AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The host must route activity results here; login, game request and share dialog
        // callbacks registered on callbackManager receive their results only through this call.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

}
