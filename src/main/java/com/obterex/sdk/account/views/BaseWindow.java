/*
 * Provides the base for every account popup: a focusable PopupWindow whose closing is routed
 * through the window stack kept by WindowManager. Each dismiss() call checks the pending
 * operation. With Back or Hide set, the popup really closes and the operation resets to None. With
 * None, the call turns into back(), which pops the window only if more than one is stacked or the
 * subclass allows it. createWindowById maps a WindowId to its subclass. showAtLocation calls
 * reload() after each show so subclasses can refresh their content.
 */
package com.obterex.sdk.account.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public abstract class BaseWindow extends PopupWindow {
    protected WindowId id;
    private View view;
    /**
     * Records why the next dismiss happens; None means the call came from somewhere other than
     * back() or hide().
     */
    private Operation operation;

    public BaseWindow(View view, WindowId id) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.view = view;
        this.id = id;
        this.operation = Operation.None;
        this.setBackgroundDrawable(null);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // Returning true consumes the event. Touches outside the content's hit rectangle are
        // swallowed instead of reaching the popup, and touches inside pass through to the content.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect hitRect = new Rect();
                BaseWindow.this.view.getHitRect(hitRect);
                return !hitRect.contains((int) event.getX(), (int) event.getY());
            }
        });

        Activity activity = ContextUtils.getCurrentActivity();
        final ImageButton backButton = (ImageButton) view.findViewById(ResourceUtils.getId(activity, "com_obterex_sdk_account_back_button"));
        if (backButton != null) {
            // With an empty stack at construction, this window has nothing beneath it to return
            // to. INVISIBLE hides the back button but keeps its space in the layout.
            if (WindowManager.getInstance().getStackSize() < 1) {
                backButton.setVisibility(View.INVISIBLE);
            }
            else {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseWindow.this.back();
                    }
                });
            }
        }
    }

    /**
     * Any id not matched by a case falls through and yields null.
     */
    public static BaseWindow createWindowById(WindowId id) {
        switch (id) {
            case MainLogin:
                return new MainLoginWindow();
            case EmailLogin:
                return new EmailLoginWindow();
            case Register:
                return new RegisterWindow();
            case BindAccount:
                return new BindAccountWindow();
            case BindAccountWithEmail:
                return new BindAccountWithEmailWindow();
            case ResetPassword:
                return new ResetPasswordWindow();
            case ChangePassword:
                return new ChangePasswordWindow();
            case SwitchAccount:
                return new SwitchAccountWindow();
            case UserCenter:
                return new UserCenterWindow();
            case SwitchToBoundAccount:
                return new SwitchToBoundAccountWindow();
            case AccountMismatch:
                return new AccountMismatchWindow();
        }

        return null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        reload();
    }

    @Override
    public void dismiss() {
        // Example: hide() sets Hide, so the popup closes and the operation resets to None. A bare
        // dismiss() with None only goes through back(), so a lone window that cannot be closed
        // stays open.
        if (!this.operation.equals(Operation.None)) {
            super.dismiss();
            setOperation(Operation.None);
        }
        else {
            back();
        }
    }

    protected void back() {
        // Example: with one window on the stack and the default canBeClosedByUser() of false,
        // nothing happens. With two windows, Back is set before popping, so a dismiss that reaches
        // this class during the pop really closes the popup.
        if (WindowManager.getInstance().getStackSize() > 1 || canBeClosedByUser()) {
            setOperation(Operation.Back);
            WindowManager.getInstance().popWindow();
        }
    }

    protected void hide() {
        setOperation(Operation.Hide);
        dismiss();
    }

    private enum Operation {
        None,
        Back,
        Hide
    }

    private synchronized void setOperation(Operation operation) {
        this.operation = operation;
    }

    /**
     * Whether the window can be closed by the user even when it is the only one in the stack.
     * Override this function to support.
     */
    protected boolean canBeClosedByUser() {
        return false;
    }

    /**
     * Reload the window.
     */
    public void reload() {
    }
}
