// Stand-in for the billing library's result type, written for this project from its callers:
// a response code (0 = OK) and a message.
package com.android.billingclient.api;

public class e {

    private final int code;
    private final String message;

    e(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The response code; 0 is OK. */
    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "Response Code: " + code + ", Debug Message: " + message;
    }
}
