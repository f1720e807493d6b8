// Stand-in for the billing library's purchase-history listener, written for this project from
// its callers.
package com.android.billingclient.api;

import java.util.List;

public interface f {

    void b(e billingResult, List<PurchaseHistoryRecord> records);
}
