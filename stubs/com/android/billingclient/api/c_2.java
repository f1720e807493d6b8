// Stand-in for the billing library's connection-state listener, written for this project from
// its callers.
package com.android.billingclient.api;

public interface c_2 {

    /** Setup finished with this result. */
    void c(e billingResult);

    /** The connection to the billing service was lost. */
    void e();
}
