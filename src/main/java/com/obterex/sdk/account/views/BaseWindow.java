/*
 * Base popup for the account screens: each subclass inflates its own layout from the current
 * activity and tags itself with a WindowId, and createWindowById builds a fresh window for an id.
 * Closing goes through back(), which asks WindowManager to pop its stack, or through hide(). Both
 * record an Operation first, and dismiss() uses it to tell those deliberate closes from any other
 * dismiss call, which it turns into back(). reload() is a hook that runs after every show.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.obterex.sdk.account.R;
import com.obterex.sdk.utils.ContextUtils;

public abstract class BaseWindow extends PopupWindow {
    protected WindowId id;
    private View view;
    /**
     * Why the window is closing; None means no close is under way.
     */
    private Operation operation;

    public BaseWindow(View view, WindowId id) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.view = view;
        this.id = id;
        operation = Operation.None;

        setBackgroundDrawable(null);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(false);
        // Returns true, consuming the event, for touches outside the content view's hit rect; e.g.
        // with a rect of (0,0)-(300,400), a touch at (350,10) is consumed and the window stays
        // open.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rect = new Rect();
                BaseWindow.this.view.getHitRect(rect);
                return !rect.contains((int)event.getX(), (int)event.getY());
            }
        });

        ImageButton backBtn = (ImageButton)view.findViewById(R.id.com_obterex_sdk_account_back_button);
        if (backBtn != null) {
            // The stack size is read at construction; with an empty stack the button is made
            // invisible, keeping its space, and gets no listener.
            if (WindowManager.getInstance().getStackSize() < 1) {
                backBtn.setVisibility(View.INVISIBLE);
            } else {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            }
        }
    }

    /**
     * Inflates a window's layout from the current activity. Each window gets a view of its own, so
     * none shows another's state or keeps an earlier activity.
     */
    protected static View inflate(int layoutId) {
        Activity activity = ContextUtils.getCurrentActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, null);
    }

    /**
     * Builds a new window on every call, inflating from the current activity; an id without a case
     * yields null.
     */
    public static BaseWindow createWindowById(WindowId id) {
        BaseWindow window = null;
        switch (id) {
            case MainLogin:
                window = new MainLoginWindow();
                break;
            case EmailLogin:
                window = new EmailLoginWindow();
                break;
            case Register:
                window = new RegisterWindow();
                break;
            case BindAccount:
                window = new BindAccountWindow();
                break;
            case BindAccountWithEmail:
                window = new BindAccountWithEmailWindow();
                break;
            case ResetPassword:
                window = new ResetPasswordWindow();
                break;
            case SwitchAccount:
                window = new SwitchAccountWindow();
                break;
            case UserCenter:
                window = new UserCenterWindow();
                break;
            case SwitchToBoundAccount:
                window = new SwitchToBoundAccountWindow();
                break;
            case AccountMismatch:
                window = new AccountMismatchWindow();
                break;
            default:
                break;
        }
        return window;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after the popup is up, so subclasses refresh their content each time they are
        // shown.
        reload();
    }

    @Override
    public void dismiss() {
        // A set operation means back() or hide() started this close, so it really closes and
        // resets to None; any other dismiss call becomes back(), which may leave the window open.
        if (!operation.equals(Operation.None)) {
            super.dismiss();
            setOperation(Operation.None);
        } else {
            back();
        }
    }

    public void reload() {}

    protected void back() {
        // Example: with one window on the stack and canBeClosedByUser false, nothing happens and
        // the window stays. Back is set before popping, so a dismiss() reached during the pop
        // closes for real.
        if (WindowManager.getInstance().getStackSize() > 1 || canBeClosedByUser()) {
            setOperation(Operation.Back);
            WindowManager.getInstance().popWindow();
        }
    }

    protected void hide() {
        // Closes this popup through dismiss() without asking WindowManager to pop.
        setOperation(Operation.Hide);
        dismiss();
    }

    protected boolean canBeClosedByUser() { return false; }

    private synchronized void setOperation(Operation operation) {
        this.operation = operation;
    }

    private enum Operation {
        None,
        Back,
        Hide
    }
}
