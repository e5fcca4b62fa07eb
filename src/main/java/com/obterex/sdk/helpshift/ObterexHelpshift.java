/*
 * Wraps the Helpshift library. initialize installs Helpshift on the current activity's application
 * using the config's "platform_id" and "domain", and marks the module initialized only after that.
 * Unread counts reach the game through the Delegate: RequestUnreadMessageCount answers with either
 * the cached count at once or the server count later.
 */
package com.obterex.sdk.helpshift;

import com.helpshift.Helpshift;
import com.obterex.sdk.BaseModule;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * The Helpshift support module: conversation, FAQs and the player's unread message count.
 */
public class ObterexHelpshift extends BaseModule {
    private static final String LOG_TAG = ObterexHelpshift.class.getSimpleName();

    private static final ObterexHelpshift instance = new ObterexHelpshift();

    /**
     * Null until setDelegate; RequestUnreadMessageCount does nothing useful without it.
     */
    private Delegate delegate;

    public interface Delegate extends Proguard {
        void unreadCacheCount(int count);

        void unreadServerCount(int count);
    }

    private ObterexHelpshift() {
    }

    public static ObterexHelpshift getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        // getString throws on a missing key, so the module is left uninitialized.
        Helpshift.install(ContextUtils.getCurrentActivity().getApplication(), config.getString("platform_id"), config.getString("domain"));
        moduleConfig = config;
        moduleInitialized = true;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * isAsync: ask Helpshift for the count and answer later with the server count; else answer the cached count at once.
     */
    public void RequestUnreadMessageCount(boolean isAsync) {
        // Without a delegate, Helpshift is never asked; the request is dropped with a warning.
        if (delegate == null) {
            LogUtil.terminal(LogUtil.LogType.w, null, LOG_TAG, "RequestUnreadMessageCount: no delegate set");
            return;
        }
        if (isAsync) {
            Helpshift.requestUnreadCount(new Helpshift.UnreadCountListener() {
                @Override
                public void onUnreadCount(int count) {
                    // Reads the delegate field when the count arrives, so the count goes to
                    // whichever delegate is set at that moment.
                    delegate.unreadServerCount(count);
                }
            });
        } else {
            delegate.unreadCacheCount(Helpshift.getUnreadCount());
        }
    }

    public void showConversation() {
        Helpshift.showConversation(ContextUtils.getCurrentActivity());
    }

    public void showFAQs() {
        Helpshift.showFAQs(ContextUtils.getCurrentActivity());
    }
}
