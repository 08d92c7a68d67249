/*
 * Singleton account module that reads feature flags from a JSON config and drives login,
 * registration, binding, logout and password reset through the shared ObterexSession. It routes
 * each outcome either to a window held by the WindowManager or to the app's Delegate. A delegate
 * must be set before openSession, and the session must be open before login or register reach
 * authenticate; results come back through the protected on... callbacks. Social account types
 * first go through "Social.login" on ObterexSdk, and the returned uid and token are then passed to
 * authenticate. forceBindingFlag links onOpenSession to the bind callbacks, so a forced bind
 * always ends as a login.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.utils.ContextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObterexAccount extends BaseModule {

    private static final String LOG_TAG = ObterexAccount.class.getSimpleName();
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its flags.
     */
    private static final ObterexAccount instance = new ObterexAccount();
    /**
     * Static cache of sign-in methods; it stays null until a fetch succeeds, and after that every
     * call returns this same set.
     */
    private static Set<ObterexAccountType> availableAccountTypes;

    private boolean welcomePopupEnabled = true;
    private boolean forceBindingEnabled = false;
    /**
     * The default of 72 hours is 72*60*60*1000 = 259,200,000 ms, which still fits in an int before
     * it widens to long.
     */
    private long forceBindingAfterMillis = 72 * 60 * 60 * 1000;
    /**
     * Set when opening a logged-in session starts a forced bind, and cleared by the first bind
     * callback, which then reports a login instead of a bind.
     */
    private boolean forceBindingFlag;

    private boolean bindAccountEnabled = true;
    private boolean switchAccountEnabled = true;
    private boolean logoutEnabled = true;
    private boolean switchToBoundAccountEnabled = true;
    private boolean fanpageEnabled = false;

    private String fanpageUrl;

    private ObterexAccount.Delegate delegate;

    public interface Delegate {
        void onOpenSession(boolean isLoggedIn);
        void onCloseUserCenter();
        void onLoginSuccess(ObterexSession session);
        void onLoginError(ObterexError error);
        void onBindAccountSuccess(ObterexSession session);
        void onBindAccountError(ObterexError error);
        void onResetPasswordPending(String fpid);
        void onResetPasswordError(ObterexError error);
        void onLogout();
    }


    public static ObterexAccount getInstance() {
       return instance;
    }


    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isModuleInitialized()) {
            if (config.has("enable_welcome_msg")) {
                welcomePopupEnabled = config.getBoolean("enable_welcome_msg");
            }
            if (config.has("enable_force_binding_window")) {
                forceBindingEnabled = config.getBoolean("enable_force_binding_window");
                // The delay is read only when the force-binding key is present; a value of 3600
                // seconds becomes 3,600,000 ms.
                if (config.has("force_binding_after_seconds")) {
                    forceBindingAfterMillis = config.getLong("force_binding_after_seconds") * 1000;
                }
            }
            if (config.has("enable_bind_account")) {
                bindAccountEnabled = config.getBoolean("enable_bind_account");
            }
            if (config.has("enable_switch_account")) {
                switchAccountEnabled = config.getBoolean("enable_switch_account");
            }
            if (config.has("enable_logout")) {
                logoutEnabled = config.getBoolean("enable_logout");
            }
            if (config.has("enable_switch_to_bound_account")) {
                switchToBoundAccountEnabled = config.getBoolean("enable_switch_to_bound_account");
            }
            // Both keys are needed, so without a URL the fanpage stays disabled even if the flag
            // is true.
            if (config.has("enable_fanpage") && config.has("fanpage_url")) {
                fanpageEnabled = config.getBoolean("enable_fanpage");
                fanpageUrl = config.getString("fanpage_url");
            }
            moduleConfig = config;
            moduleInitialized = true;
        }
    }

    /**
     * Set delegate so the account module can trigger and handle the login flow.
     * @param delegate
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Open the session. The delegate must be set first.
     */
    public void openSession() {
        // Without a delegate the session is never opened; every delegate.* call below would
        // otherwise dereference null.
        if (delegate == null) {
            Log.e(LOG_TAG, "Delegate not set, please call setDelegate() first.");
        } else {
            getSession().open();
        }
    }

    /**
     * Show the login window.
     */
    public void login() {
        login(null, null);
    }

    /**
     * Login with given account type.
     * @param accountType Account type used to log in. If null, the login window will show up.
     */
    public void login(final ObterexAccountType accountType) {
        login(accountType, null);
    }

    /**
     * Checks run in order: already logged in, session not open, no type (show the login window),
     * social type, then any other type. Only the first check that matches acts.
     */
    public void login(final ObterexAccountType accountType, Map<String, String> parameters) {
        if (isUserLoggedIn()) {
            Log.w(LOG_TAG, "User has already logged in, called this method twice?");
        } else if (!getSession().isOpened()) {
            Log.e(LOG_TAG, "Session not open, please call openSession() first().");
        } else if (accountType == null) {
            WindowManager.getInstance().showLogin();
        } else if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
            // Log in through the Social module first
            Bundle params = new Bundle();
            params.putString("social_type", accountType.getSocialType());
            // The Social module gets the platform's own credentials first; only its uid and token
            // are forwarded to the account session.
            ObterexSdk.callApi("Social.login", params, new ObterexCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("method", accountType.getApi());
                        parameters.put("platform_id",
                                String.format("%s:%s", accountType.getSocialPlatform(), data.getString("uid")));
                        parameters.put("access_token", data.getString("access_token"));
                        if (data.has("email")) {
                            parameters.put("platform_email", data.getString("email"));
                        }
                        if (data.has("name")) {
                            parameters.put("platform_name", data.getString("name"));
                        }
                        getSession().authenticate(accountType, parameters);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // A response missing "uid" or "access_token" ends as an unspecific login
                        // error rather than a partial authenticate call.
                        onLoginError(ObterexError.ErrorUnspecific);
                    }
                }
                @Override
                public void onError(ObterexError error) {
                    onLoginError(error);
                }
            });
        } else {
            // A caller-supplied map is written to directly, and its "method" entry is overwritten
            // with the group's api string.
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            parameters.put("method", accountType.getApi());
            getSession().authenticate(accountType, parameters);
        }
    }

    public void register(String email, String password) {
        if (isUserLoggedIn()) {
            Log.e(LOG_TAG, "User has already logged in, try to logout first.");
        } else if (!getSession().isOpened()) {
            Log.e(LOG_TAG, "Session not open, please call openSession() first().");
        } else {
            // Registration always authenticates as an Email account with method "signup".
            Map<String, String> parameters = new HashMap<>();
            parameters.put("method", "signup");
            parameters.put("email", email);
            parameters.put("password", password);
            getSession().authenticate(ObterexAccountType.Email, parameters);
        }
    }

    public void logout() {
        // Only warns; the social logout and the session logout below still run.
        if (!isUserLoggedIn()) {
            Log.w(LOG_TAG, "User not logged in.");
        }
        ObterexSession session = getSession();
        ObterexAccountType accountType = session.getAccountType();
        // The Social module is told to log out before the session itself, and only for social
        // account types.
        if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
            Bundle params = new Bundle();
            params.putString("social_type", accountType.getSocialType());
            ObterexSdk.callApi("Social.logout", new Class[]{ Bundle.class }, params);
        }
        session.logout();
    }

    public void bind() {
        bind(null, null);
    }

    public void bind(final ObterexAccountType accountType) {
        bind(accountType, null);
    }

    /**
     * Bind the current account with another account type.
     * @param accountType Account type to bind with. If null, the bind window will show up.
     * @param parameters
     */
    public void bind(final ObterexAccountType accountType, Map<String, String> parameters) {
        // When no user is logged in, the call returns silently with no callback.
        if (!isUserLoggedIn()) {
            // Not logged in, nothing to bind
        } else if (accountType == null) {
            // Show bind window
            WindowManager.getInstance().showBind();
        } else if (accountType.equals(ObterexAccountType.Express)) {
            // Cannot bind with Express account
            onBindAccountError(ObterexError.ErrorUnspecific);
        } else if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
            // Bind with Social platform accountType
            Bundle params = new Bundle();
            params.putString("social_type", accountType.getSocialType());
            ObterexSdk.callApi("Social.login", params, new ObterexCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("method", accountType.getApi());
                        // The current session's fpid is what separates these parameters from the
                        // social login ones.
                        parameters.put("fpid", getSession().getFpid());
                        parameters.put("platform_id",
                                String.format("%s:%s", accountType.getSocialPlatform(), data.getString("uid")));
                        parameters.put("access_token", data.getString("access_token"));
                        if (data.has("email")) {
                            parameters.put("platform_email", data.getString("email"));
                        }
                        if (data.has("name")) {
                            parameters.put("platform_name", data.getString("name"));
                        }
                        getSession().authenticate(accountType, parameters);
                    } catch (JSONException ex) {
                        // Both parse failures here and any Social error below report
                        // FailedToBindWithSocialID, so the underlying error is dropped.
                        onBindAccountError(ObterexError.FailedToBindWithSocialID);
                    }
                }
                @Override
                public void onError(ObterexError error) {
                    onBindAccountError(ObterexError.FailedToBindWithSocialID);
                }
            });
        } else {
            if (parameters == null) {
                parameters = new HashMap<>();
            }
            // Non-social binds use "signup" plus the current fpid, overwriting any "method" or
            // "fpid" the caller put in the map.
            parameters.put("method", "signup");
            parameters.put("fpid", getSession().getFpid());
            getSession().authenticate(accountType, parameters);
        }
    }

    public void resetPassword(String email) {
        // Needs neither an open session nor a logged-in user, and it calls RequestHelper directly
        // rather than the session.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("method", "reset_password");
        parameters.put("email", email);
        RequestHelper.request(parameters, new RequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A success response without "fpid" is treated as a parse failure.
                    onResetPasswordPending(data.getString("fpid"));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    onResetPasswordError(ObterexError.FailedToParseAccountResponse);
                }
            }

            @Override
            public void onError(ObterexError error) {
                onResetPasswordError(error);
            }
        });
    }

    /**
     * Show the user center window.
     */
    public void showUserCenter() {
        // Does nothing unless a user is logged in. The two methods below open their windows with
        // no such check.
        if (isUserLoggedIn()) {
            WindowManager.getInstance().showUserCenter();
        }
    }

    /**
     * Switch to another account that bound with logged in account.
     */
    public void showSwitchToBoundAccount() {
        WindowManager.getInstance().showSwitchToBoundAccount();
    }

    /**
     * Show the account mismatch window.
     */
    public void showAccountMismatch() {
        WindowManager.getInstance().showAccountMismatch();
    }

    public void getAvailableAccountTypes(final OnGetAccountTypesListener listener) {
        // Once cached, the listener is called synchronously with the shared set and no request is
        // sent.
        if (availableAccountTypes != null) {
            listener.onSuccess(availableAccountTypes);
        } else {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("method", "retrieve_signin_methods");
            parameters.put("game_id", ContextUtils.getGameId());
            RequestHelper.request(parameters, new RequestHelper.OnRequestListener() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // A missing or non-array "signin_methods" raises JSONException, which is
                        // handled in the catch below.
                        JSONArray types = data.getJSONArray("signin_methods");
                        if (types == null) {
                            listener.onError(ObterexError.FailedToParseAccountResponse);
                        } else {
                            availableAccountTypes = new HashSet<>();
                            for (int i = 0; i < types.length(); i++) {
                                // Each name is lowercased before lookup; names that fromString
                                // does not know are logged and skipped.
                                String type = types.getString(i).toLowerCase();
                                ObterexAccountType accountType = ObterexAccountType.fromString(type);
                                if (accountType == null) {
                                    Log.w(LOG_TAG, "Unrecognized account type: " + type);
                                } else if (accountType.getGroup().equals(ObterexAccountType.Group.Social)) {
                                    // A social type is kept only if its Social helper is enabled
                                    // under the lowercase enum name, for example "facebook" or
                                    // "googleplus".
                                    if (ObterexSdk.isModuleHelperEnabled("social", accountType.name().toLowerCase())) {
                                        availableAccountTypes.add(accountType);
                                    } else {
                                        Log.w(LOG_TAG, String.format("Social module %s not enabled.", accountType.name()));
                                    }
                                } else {
                                    availableAccountTypes.add(accountType);
                                }
                            }
                            listener.onSuccess(availableAccountTypes);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        listener.onError(ObterexError.FailedToParseAccountResponse);
                    }
                }

                @Override
                public void onError(ObterexError error) {
                    listener.onError(error);
                }
            });
        }
    }

    public boolean isUserLoggedIn() {
        // Being logged in means the session is active, which is separate from the session being
        // opened.
        return getSession().isActive();
    }


    public ObterexSession getSession() {
        return ObterexSession.getInstance();
    }


    public void onSwitchToSocialLoginCancelled() {
        // Reports the session as logged in, then runs the full login success path, including event
        // logging and the welcome popup.
        delegate.onOpenSession(true);
        // Show welcome
        onLoginSuccess(getSession());
    }

    /**
     * Callback that triggered when we do open session.
     * @param isLoggedIn User has logged in, or not.
     */
    protected void onOpenSession(boolean isLoggedIn) {
        // The delegate hears about the open before any login success or forced bind follows.
        delegate.onOpenSession(isLoggedIn);
        if (isLoggedIn) {
            // If the first login was 100 hours ago, 360,000,000 ms is more than the default
            // 259,200,000, so with force binding enabled the bind window opens and the login
            // success is left to the bind callbacks.
            long millisSinceFirstLogin = System.currentTimeMillis() - getSession().getFirstLoginMillis();
            if (forceBindingEnabled && millisSinceFirstLogin > forceBindingAfterMillis) {
                forceBindingFlag = true;
                bind();
            } else {
                onLoginSuccess(getSession());
            }
        }
    }

    /**
     * Callback that triggered when user log in successfully.
     * @param session Login session of user
     */
    protected void onLoginSuccess(ObterexSession session) {
        // Closes the main login window only if it is on the window stack; logins started without
        // it skip this.
        if (WindowManager.getInstance().isMainLoginInStack()) {
            WindowManager.getInstance().onLoginSuccess();
        }

        // A first login is logged as a new user and any later one as a returning login.
        if (session.isFirstLogin()) {
            ObterexSdk.logNewUser(session.getFpid());
        } else {
            ObterexSdk.logUserLogin(session.getFpid());
        }

        delegate.onLoginSuccess(session);
        if (welcomePopupEnabled) {
            showLoginWelcome();
        }
    }

    /**
     * Callback that triggered when user log in failed.
     * @param error Error that cause the failure.
     */
    protected void onLoginError(ObterexError error) {
        // Exactly one receiver is notified: the login window if it is open, otherwise the
        // delegate.
        if (WindowManager.getInstance().isMainLoginInStack()) {
            WindowManager.getInstance().onLoginError(error);
        } else {
            delegate.onLoginError(error);
        }
    }

    /**
     * Callback that triggered when user bind some social account with current account.
     * @param session
     */
    protected void onBindAccountSuccess(ObterexSession session) {
        // When the user center is open, only the window is told and the delegate gets nothing.
        // Otherwise a forced bind completes as a delegate login success.
        if (!WindowManager.getInstance().isUserCenterInStack()) {
            if (forceBindingFlag) {
                forceBindingFlag = false;
                delegate.onLoginSuccess(session);
            } else {
                delegate.onBindAccountSuccess(session);
            }
        } else {
            WindowManager.getInstance().onBindAccountSuccess();
        }
    }

    protected void onBindAccountError(ObterexError error) {
        if (!WindowManager.getInstance().isUserCenterInStack()) {
            // A forced bind that fails still lets the user in: the login window is closed and the
            // delegate gets a login success with the current session. The event logging and
            // welcome popup of onLoginSuccess are skipped.
            if (forceBindingFlag) {
                forceBindingFlag = false;
                WindowManager.getInstance().onLoginSuccess();
                delegate.onLoginSuccess(getSession());
            } else {
                WindowManager.getInstance().onBindAccountError(error);
                delegate.onBindAccountError(error);
            }
        } else {
            WindowManager.getInstance().onBindAccountError(error);
        }
    }

    protected void onResetPasswordPending(String fpid) {
        // The reset-password window takes the result if it is on the stack; otherwise the delegate
        // does.
        if (WindowManager.getInstance().isResetPasswordInStack()) {
            WindowManager.getInstance().onResetPasswordPending(fpid);
        } else {
            delegate.onResetPasswordPending(fpid);
        }
    }

    protected void onResetPasswordError(ObterexError error) {
        if (WindowManager.getInstance().isResetPasswordInStack()) {
            WindowManager.getInstance().onResetPasswordError(error);
        } else {
            delegate.onResetPasswordError(error);
        }
    }

    /**
     * Called when user log out from the account.
     */
    protected void onLogout() {
        // The user center is updated only if open, but the logout event and the delegate call
        // always happen.
        if (WindowManager.getInstance().isUserCenterInStack()) {
            WindowManager.getInstance().onLogout();
        }
        ObterexSdk.logUserLogout();
        delegate.onLogout();
    }

    public void onCloseUserCenter() {
        delegate.onCloseUserCenter();
    }

    /**
     * Show a welcome message at the top of the screen, dismissed after 3 seconds.
     */
    private void showLoginWelcome() {
        // Needs a current activity, whose window and content view anchor the popup.
        Activity activity = ContextUtils.getCurrentActivity();
        Window window = activity.getWindow();
        LayoutInflater layoutInflater = (LayoutInflater)activity.
                getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the calls below rather than from
        // layout params.
        final View view = layoutInflater.inflate(R.layout.fp__account_login_welcome, null);

        String mainText = activity.getResources().getString(R.string.fp__account_login_welcome);
        ObterexSession session = getSession();
        // Nothing is shown unless the session is open and has an account type.
        if (session.isOpened() && session.getAccountType() != null) {
            switch (session.getAccountType().getGroup()) {
                case Express:
                    // The "{}" placeholder in the welcome string is replaced with the user's
                    // identifier, taken as plain text.
                    mainText = mainText.replace("{}", session.getFpid());
                    break;
                case Email:
                    // String.valueOf turns a null email into the text "null".
                    mainText = mainText.replace("{}", String.valueOf(session.getEmail()));
                    break;
                case Social:
                    if (session.getSnsName() != null) {
                        // A social name N on a Facebook account yields "N (Facebook)"; without a
                        // name the fpid is used.
                        mainText = mainText.replace("{}",
                                session.getSnsName() + " (" + session.getAccountType().name() + ")");
                    } else {
                        mainText = mainText.replace("{}", session.getFpid());
                    }
                    break;
                default:
                    Log.e(LOG_TAG, "Error in showLoginWelcome(): Unknown login type.");
                    break;
            }
            TextView textView = (TextView) view.findViewById(R.id.fp__account_login_welcome_msg);
            textView.setText(mainText);

            final PopupWindow welcomePopup = new PopupWindow(view);
            welcomePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The height of 200 is in pixels.
            welcomePopup.setHeight(200);
            welcomePopup.setAnimationStyle(R.style.fp__account_login_welcome_popup_slide);

            // The Handler is tied to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    // The check covers a popup that has already been dismissed or closed with its
                    // activity before the timer fires.
                    if (welcomePopup != null && welcomePopup.isShowing()) {
                        welcomePopup.dismiss();
                    }
                }
            };

            // Scheduled before the popup is shown; the 3000 ms are counted from this point.
            handler.postDelayed(runnable, 3000);

            Rect rect = new Rect();
            // rect.top is the top of the visible frame, below the status bar, so the popup's top
            // edge sits just under it.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            welcomePopup.showAtLocation((View) activity.getWindow().getDecorView().
                            findViewById(android.R.id.content), Gravity.TOP, 0, rect.top
            );
        }
    }

    /**
     * @return True if bind account is enabled in user center, false if not.
     */
    public boolean isEnableBindAccountInUserCenter() {
        return bindAccountEnabled;
    }

    /**
     * @return True if switch account is enabled in user center, false if not.
     */
    public boolean isEnableSwitchAccountInUserCenter() {
        return switchAccountEnabled;
    }

    /**
     * @return True if logout is enabled in user center, false if not.
     */
    public boolean isEnableLogoutInUserCenter() {
        return logoutEnabled;
    }

    /**
     * @return True if switching to a bound account is allowed, false if not.
     */
    public boolean isEnableSwitchToBoundAccount() {
        return switchToBoundAccountEnabled;
    }

    public boolean isEnableFanpage() {
        // True only if both fanpage keys were present in the config and the flag was true.
        return fanpageEnabled;
    }

    public String getFanpageUrl() {
        // Null unless initialize read both fanpage keys.
        return fanpageUrl;
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded so the WindowManager can handle the windows it holds.
        WindowManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        WindowManager.getInstance().onResume();
    }

    /**
     * Receives either the filtered set of usable sign-in types or the error that stopped the
     * fetch.
     */
    public interface OnGetAccountTypesListener {
        void onSuccess(Set<ObterexAccountType> accountTypes);
        void onError(ObterexError error);
    }
}
