package com.obterex.sdk.account.views;

import android.view.Gravity;
import android.view.View;

import com.obterex.sdk.utils.ContextUtils;

import java.util.Stack;

/**
 * The stack of account windows shown over the launch activity's content; only the top one is showing.
 */
public class WindowManager {

    private static final WindowManager instance = new WindowManager();
    private final Stack<BaseWindow> windows = new Stack<BaseWindow>();
    // set before a social login started from the main login window
    private boolean isLogin;

    public static WindowManager getInstance() {
        return instance;
    }

    public int getStackSize() {
        return windows.size();
    }

    public void showWindow(WindowId id) {
        if (!windows.isEmpty()) {
            windows.peek().hide();
        }
        BaseWindow window = BaseWindow.createWindowById(id);
        windows.push(window);
        show(window);
    }

    /**
     * Closes the top window and shows the one under it again.
     */
    public void popWindow() {
        if (windows.isEmpty()) {
            return;
        }
        windows.pop().hide();
        if (!windows.isEmpty()) {
            show(windows.peek());
        }
    }

    public boolean isUserCenterInStack() {
        for (BaseWindow window : windows) {
            if (window.id == WindowId.UserCenter) {
                return true;
            }
        }
        return false;
    }

    public void clearWindows() {
        while (!windows.isEmpty()) {
            windows.pop().hide();
        }
        isLogin = false;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    private void show(BaseWindow window) {
        window.showAtLocation((View) ContextUtils.getCurrentActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }
}
