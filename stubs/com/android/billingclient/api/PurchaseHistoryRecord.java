// Stand-in for the billing library's purchase-history record, written for this project from its
// callers: the product ids of one past purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class PurchaseHistoryRecord {

    private final List<String> productIds;

    PurchaseHistoryRecord(String productId) {
        productIds = Collections.singletonList(productId);
    }

    /** The product ids of this purchase. */
    public List<String> d() {
        return productIds;
    }
}
