// Stand-in for the billing library's purchases-updated listener, written for this project from
// its callers.
package com.android.billingclient.api;

import java.util.List;

public interface g {

    void a(e billingResult, List<Purchase> purchases);
}
