/*
 * Stand-in for the Facebook SDK's LoginBehavior (see LoginManager).
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, WEB_ONLY
}
