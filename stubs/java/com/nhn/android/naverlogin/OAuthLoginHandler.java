/*
 * Stand-in for the Naver ID login SDK's OAuthLoginHandler (see OAuthLogin).
 */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
