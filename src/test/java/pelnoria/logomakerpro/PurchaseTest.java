/*
 * Opens the purchase dialog from the editor's popup menu and checks which offers it shows as owned
 * purchases change. It also checks how the gallery and editor behave when no ad has loaded.
 * noPurchases runs before each test and resets the static BillingManager flags and the recorded
 * purchases, so a purchase recorded in one test cannot hide offers in the next. assertShown checks
 * five fixed views against the ids a test expects to be visible, so every call pins the whole
 * offer state of the dialog.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void noPurchases() {
        a_2.clearPurchasesForTest();
        // These flags are static and outlive a single test, so they are cleared here as well.
        BillingManager.fullPackPurchased = BillingManager.logoPackPurchased = BillingManager.adsRemoved = false;
        TestSupport.startAssets();
    }

    /** Opens the purchase dialog from the editor's menu and returns its view. */
    private static View purchaseDialog(DrawActivity editor) {
        editor.findViewById(R.id.menu_btn).performClick();
        // The popup is never drawn, so the item's action is fired directly by its menu id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.pruchase_menu_btn, 0);
        return TestSupport.latestDialogView();
    }

    private static void assertShown(View dialog, int... ids) {
        // Each of the five ids must be VISIBLE if it is listed in ids and hidden otherwise; on a
        // failure the resource entry name tells which view was wrong.
        for (int id : new int[]{R.id.premium_logo_buy, R.id.exclusive_logo_buy, R.id.remove_ad, R.id.store_text, R.id.thanks_text}) {
            boolean expected = false;
            for (int shown : ids) {
                expected |= shown == id;
            }
            assertEquals(dialog.getResources().getResourceEntryName(id), expected, dialog.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void dialogOffersThreePacksAndBuyEndsUnpaid() {
        DrawActivity editor = TestSupport.newCanvas();
        View dialog = purchaseDialog(editor);
        assertShown(dialog, R.id.premium_logo_buy, R.id.exclusive_logo_buy, R.id.remove_ad, R.id.store_text);
        // With no purchase completed, buying ends in a toast whose text ends with the error
        // message.
        TestSupport.byText(dialog, "Complete Pack").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Something Went Wrong"));
        TestSupport.byText(dialog, "Later").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The save panel's Purchase button must open the same dialog with the same offers.
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.byText(editor.getWindow().getDecorView(), "Purchase").performClick();
        assertShown(TestSupport.latestDialogView(), R.id.premium_logo_buy, R.id.exclusive_logo_buy, R.id.remove_ad, R.id.store_text);
    }

    @Test
    public void historyHidesOwnedOffers() {
        a_2.recordPurchaseForTest("example.removeads");
        View dialog = purchaseDialog(TestSupport.newCanvas());
        // After the remove-ads product is recorded, only exclusive_logo_buy and store_text remain,
        // and the gallery creates no interstitial.
        assertShown(dialog, R.id.exclusive_logo_buy, R.id.store_text);
        Gallery gallery = Robolectric.setupActivity(Gallery.class);
        assertNull(gallery.interstitialAd);

        a_2.recordPurchaseForTest("example.onelogopack");
        dialog = purchaseDialog(TestSupport.newCanvas());
        // With the one-logo pack also recorded, only the thanks text is left and the dismiss
        // button reads DONE.
        assertShown(dialog, R.id.thanks_text);
        assertEquals("DONE", ((TextView) dialog.findViewById(R.id.later_buy)).getText().toString());
    }

    @Test
    public void galleryAndEditorRunTheirAdsWithoutAnAd() {
        Gallery gallery = Robolectric.setupActivity(Gallery.class);
        assertFalse(gallery.interstitialAd.isAdLoaded());
        // Back still finishes the gallery even though no ad is loaded.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());

        DrawActivity editor = TestSupport.newCanvas();
        assertFalse(editor.interstitial.isReady());
        // The editor asks first on back and finishes only after the neutral button of its dialog.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
