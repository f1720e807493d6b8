// Stand-in for the billing library's billing-flow parameters, written for this project from its
// callers: the product to buy.
package com.android.billingclient.api;

public class d_2 {

    final SkuDetails skuDetails;

    private d_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a b() {
        return new a();
    }

    /** Builder of the flow parameters. */
    public static class a {

        private SkuDetails skuDetails;

        public a b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public d_2 a() {
            return new d_2(skuDetails);
        }
    }
}
