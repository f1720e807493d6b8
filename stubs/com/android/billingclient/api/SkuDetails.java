// Stand-in for the billing library's product details, written for this project from its callers:
// the details of one product id.
package com.android.billingclient.api;

public class SkuDetails {

    final String productId;

    SkuDetails(String productId) {
        this.productId = productId;
    }
}
