/*
 * Gives subclass activities two billing helpers: initPurchases starts a BillingManager connection
 * for the given activity, and showPurchaseDialog starts the purchase of a product id from this
 * activity.
 */
package pelnoria.logomakerpro.pro;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;

/**
 * Connects billing for the screens that sell the packs.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initPurchases(Activity activity) {
        new BillingManager(activity).startConnection();
    }

    protected void showPurchaseDialog(String productId) {
        BillingManager.purchaseItem(productId, this);
    }
}
