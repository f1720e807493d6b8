// Stand-in for the billing library's SKU-details listener, written for this project from its
// callers.
package com.android.billingclient.api;

import java.util.List;

public interface i {

    void d(e billingResult, List<SkuDetails> skuDetailsList);
}
