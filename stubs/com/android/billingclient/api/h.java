// Stand-in for the billing library's SKU-details query parameters, written for this project from
// its callers: the product ids.
package com.android.billingclient.api;

import java.util.List;

public class h {

    final List<String> productIds;

    private h(List<String> productIds) {
        this.productIds = productIds;
    }

    public static a c() {
        return new a();
    }

    /** Builder of the query parameters. */
    public static class a {

        private List<String> productIds;

        public a b(List<String> productIds) {
            this.productIds = productIds;
            return this;
        }

        /** Sets the product type; the stand-in's products are all of one type. */
        public a c(String type) {
            return this;
        }

        public h a() {
            return new h(productIds);
        }
    }
}
