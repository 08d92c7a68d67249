/*
 * Keeps the account windows on one stack, with only the top one shown, centered over the current
 * activity's content view. The show methods push a new window unless the same kind is already on
 * top. A push hides the old top; a pop dismisses the top and redisplays the one beneath. Account
 * callbacks clear the stack, step windows back or show toasts, and onPause and onResume hide and
 * re-show the top window as the activity leaves and returns.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.utils.ContextUtils;

import java.util.Stack;

public class WindowManager {

    private static final String LOG_TAG = WindowManager.class.getSimpleName();

    /**
     * Created eagerly as the single instance; the private constructor keeps it the only one.
     */
    private static final WindowManager instance = new WindowManager();

    public static WindowManager getInstance() {
        return instance;
    }

    private Stack<BaseWindow> windowStack;

    private WindowManager() {
        this.windowStack = new Stack<>();
    }

    // <editor-fold desc="Window related methods">

    public boolean isUserCenterInStack() {
        return isWindowInStack(WindowId.UserCenter);
    }

    public boolean isMainLoginInStack() {
        return isWindowInStack(WindowId.MainLogin);
    }

    public boolean isResetPasswordInStack() {
        return isWindowInStack(WindowId.ResetPassword);
    }

    public boolean isBindAccountWithEmailInStack() {
        return isWindowInStack(WindowId.BindAccountWithEmail);
    }

    /**
     * Scans from bottom to top and stops at the first window whose id matches.
     */
    private boolean isWindowInStack(WindowId windowId) {
        boolean found = false;

        for (BaseWindow window : windowStack) {
            if (window.id.equals(windowId)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public void showLogin() {
        showWindow(WindowId.MainLogin);
    }

    public void showBind() {
        showWindow(WindowId.BindAccount);
    }

    public void showUserCenter() {
        showWindow(WindowId.UserCenter);
    }

    public void showSwitchAccount() {
        showWindow(WindowId.SwitchAccount);
    }

    public void showSwitchToBoundAccount() {
        showWindow(WindowId.SwitchToBoundAccount);
    }

    public void showAccountMismatch() {
        showWindow(WindowId.AccountMismatch);
    }

    protected void showWindow(WindowId windowId) {
        // Only the top is compared, so the same kind deeper in the stack still gets a new window,
        // while asking again for the window already on top does not stack a copy.
        if (windowStack.isEmpty() || windowStack.peek().id != windowId) {
            pushWindow(BaseWindow.createWindowById(windowId));
        }
    }

    protected void pushWindow(BaseWindow window) {
        if (!windowStack.isEmpty()) {
            windowStack.peek().hide();
        }

        windowStack.add(window);
        displayWindow(window);
    }

    protected void popWindow() {
        if (!windowStack.isEmpty()) {
            windowStack.peek().dismiss();
            windowStack.pop();

            if (!windowStack.isEmpty()) {
                displayWindow(windowStack.peek());
            }
        }
    }

    protected void clearWindows() {
        // Windows are hidden rather than dismissed before the stack is emptied.
        for (BaseWindow window : windowStack) {
            window.hide();
        }

        windowStack.clear();
    }

    protected int getStackSize() {
        return windowStack.size();
    }

    private void displayWindow(BaseWindow window) {
        Activity activity = ContextUtils.getCurrentActivity();
        View parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        window.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
    // </editor-fold>

    // <editor-fold desc="Callbacks">

    public void onLoginSuccess() {
        clearWindows();
    }

    public void onLoginError(ObterexError error) {
        Toast.makeText(ContextUtils.getCurrentActivity(),
                "Login failed: " + error.getErrorMsg(), Toast.LENGTH_LONG).show();
    }

    public void onBindAccountSuccess() {
        // Both checks search the whole stack but call back() on whichever window is on top, not on
        // the one found; if both kinds are present, back() runs twice.
        if (isBindAccountWithEmailInStack()) {
            windowStack.peek().back();
        }

        if (isUserCenterInStack()) {
            windowStack.peek().back();
        }

        Toast.makeText(ContextUtils.getCurrentActivity(),
                "Bind success", Toast.LENGTH_LONG).show();
    }

    public void onBindAccountError(ObterexError error) {
        if (isBindAccountWithEmailInStack()) {
            windowStack.peek().back();
        }

        if (isUserCenterInStack()) {
            windowStack.peek().back();
        }

        Toast.makeText(ContextUtils.getCurrentActivity(),
                "Bind error: " + error.getErrorMsg(), Toast.LENGTH_LONG).show();
    }

    public void onResetPasswordPending(String fpid) {
        ResetPasswordWindow.onResetPasswordPending(fpid);
    }

    public void onResetPasswordError(ObterexError error) {
        ResetPasswordWindow.onResetPasswordError(error);
    }

    public void onLogout() {
        clearWindows();
    }

    public void onPause() {
        Log.i(LOG_TAG, "onPause()");

        // Only the top window is hidden, since it is the only one shown.
        if (windowStack.size() != 0) {
            windowStack.peek().hide();
        }
    }

    public void onResume() {
        Log.i(LOG_TAG, "onResume()");

        Activity activity = ContextUtils.getCurrentActivity();
        View parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        if (windowStack.size() != 0) {
            // The Handler is bound to the calling thread's looper, so the retry runs on that
            // thread. It repeats every 50 ms with no cap until the view shows or the stack
            // empties.
            if (!parentView.isShown()) {
                // Retry shortly if the root view is not shown yet.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 50);

            } else {
                // The top window is shown again at the same centered spot that displayWindow uses.
                windowStack.peek().showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        }
    }
    // </editor-fold>
}
