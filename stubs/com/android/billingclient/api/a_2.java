// Stand-in for the billing library's client, written for this project from its callers. It has no
// store behind it: setup answers OK, product details answer OK for each id asked, the purchase
// history holds only what a test recorded, and every purchase ends unpaid (billing unavailable).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private static final List<String> recordedPurchases = new ArrayList<>();

    private final g purchasesListener;

    private a_2(g purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static a b(Context context) {
        return new a();
    }

    /** Only tests call this: records a past purchase of the product for the history to return. */
    public static void recordPurchaseForTest(String productId) {
        recordedPurchases.add(productId);
    }

    /** Only tests call this: forgets every purchase recorded by recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        recordedPurchases.clear();
    }

    /** Starts the connection; setup reports OK to the listener through the main looper. */
    public void e(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.c(new e(OK, "")));
    }

    /** Queries the purchase history: the purchases recorded by tests, else an empty list. */
    public void c(String skuType, f listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String productId : recordedPurchases) {
            records.add(new PurchaseHistoryRecord(productId));
        }
        listener.b(new e(OK, ""), records);
    }

    /** Queries product details: one for each product id asked. */
    public void d(h params, i listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new SkuDetails(productId));
        }
        listener.d(new e(OK, ""), details);
    }

    /** Launches the purchase flow, which ends unpaid: billing is unavailable here. */
    public e a(Activity activity, d_2 params) {
        e result = new e(BILLING_UNAVAILABLE, "Billing is unavailable");
        purchasesListener.a(result, null);
        return result;
    }

    /** Builder of the client. */
    public static class a {

        private g purchasesListener;

        public a c(g purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Enables pending purchases; the stand-in has none. */
        public a b() {
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }
}
