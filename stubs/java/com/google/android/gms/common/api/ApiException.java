/*
 * Stand-in for Google Play services' ApiException (see com.google.android.gms.auth.api.signin.GoogleSignIn): a failed
 * call with its status code (4 SIGN_IN_REQUIRED, 12501 SIGN_IN_CANCELLED).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
