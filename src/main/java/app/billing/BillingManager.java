/*
 * Keeps the app's purchase state in three static flags and runs every purchase through one static
 * billing client. startConnection must run first: it builds the client with this instance passed
 * to the builder's c, then calls the client's e with this. The c callback, on a zero result,
 * notifies the Listener and calls the client's c with "inapp" and this. The b callback sets the
 * flags from the records it receives. purchaseItem opens the store dialog or launches one
 * product's flow, and showPurchaseDialog hides buttons by the flags. The client and flags are
 * static, so every instance and the static methods share them.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import pelnoria.logomakerpro.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements g, c_2, i, f {

    /**
     * Null until some instance's startConnection has run; purchaseItem dereferences it, so it may
     * only be called after that.
     */
    private static a_2 billingClient;
    private Activity activity;
    /**
     * All default to false and are set only to true in b; nothing here sets them back, so they
     * stay true for the rest of the process.
     */
    public static boolean fullPackPurchased,logoPackPurchased,adsRemoved;
    public BillingManager(Activity activity){
        this.activity=activity;
    }


  private Listener listener;
    /**
     * The exact string " Purchase ALL", leading space included, opens the store dialog instead of
     * buying. Any other id goes alone into a list, which h's builder combines with "inapp" into
     * params for the client's d; the lambda handles the reply.
     */
    public static void purchaseItem(String productId, final Activity activity){

         if(productId.equals(" Purchase ALL")){
             showPurchaseDialog(activity);
         }else{

         List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        h params = h.c()
                .b(skuList)
                .c("inapp")
                .a();


        billingClient.d(params, (billingResult, skuDetailsList) -> {

            // Only a zero from a() continues. The lambda then takes entry 0, so it relies on the
            // list holding at least one SkuDetails for the single id asked for.
            if (billingResult.a() == 0) {
                // Process the result.
                SkuDetails skuDetails = skuDetailsList.get(0);

                d_2 billingFlowParams = d_2.b()
                        .b(skuDetails)
                        .a();
               e responseCode = billingClient.a(activity, billingFlowParams);

               // The zero case does nothing here; any other value is shown in a toast with the
               // result text placed first.
               if(responseCode.a()==0){


               }else{

                   Toast.makeText(activity,responseCode+"Something Went Wrong",Toast.LENGTH_LONG).show();
               }





            }
            else{
                Toast.makeText(activity,"Something Went Wrong"+billingResult,Toast.LENGTH_LONG).show();
            }
        });

         }
        



    }



    @Override
    public void a(e billingResult, List<Purchase> list) {

    }

    /**
     * Each record is checked against all three ids with separate ifs, using only the first string
     * of its d(). The complete id sets all three flags, and each of the other ids sets one. A null
     * or empty list leaves the flags unchanged.
     */
    @Override
    public void b(e billingResult, List<PurchaseHistoryRecord> list) {
        if(list!=null  && !list.isEmpty()){

            for(PurchaseHistoryRecord mPurchase: list){
                if(mPurchase.d().get(0).equals("example.complete")){
                    fullPackPurchased=true;
                    logoPackPurchased=true;
                    adsRemoved=true;
                }    if(mPurchase.d().get(0).equals("example.onelogopack")){
                    logoPackPurchased=true;

                } if(mPurchase.d().get(0).equals("example.removeads")){
                    adsRemoved=true;
                }
            }
        }
    }

    @Override
    public void c(e billingResult) {

        // On zero, onSetupFinished is called before the client's c is called. Any other value goes
        // to onSetupFailed. A null listener skips only the notification.
        if (billingResult.a() == 0) {
            if(listener!=null){
                listener.onSetupFinished(billingResult.a());
            }
            billingClient.c("inapp",this);

        } else {
            if(listener!=null){
                listener.onSetupFailed(billingResult.a());
            }
        }

    }

    @Override
    public void e() {

    }

    @Override
    public void d(e billingResult, List<SkuDetails> list) {

    }

    /**
     * Each call replaces the shared static client, so the latest caller's activity and instance
     * are the ones used afterwards. It returns this so setListener can be chained.
     */
    public BillingManager startConnection(){

        billingClient =a_2.b(activity)
                .c(this)
                .b()
                .a();
        billingClient.e(this);

        return this;
    }




    public BillingManager setListener(Listener listener){
        this.listener=listener;
        return this;
    }


    /**
     * Maps each buy button to a fixed product id and calls purchaseItem with the stored activity.
     * Only the later button dismisses, so the dialog stays open while a purchase starts.
     */
    private static class DialogClickListener  implements View.OnClickListener{
       Dialog dialog;
       Activity activity;
        public DialogClickListener(Dialog dialog,Activity activity){
            this.dialog=dialog;
            this.activity=activity;
        }
        @Override
        public void onClick(View v) {

            if(v.getId()==R.id.premium_logo_buy){

                purchaseItem("example.complete",activity);
            }else if(v.getId()==R.id.exclusive_logo_buy){
                purchaseItem("example.onelogopack",activity);
            }else  if(v.getId()==R.id.remove_ad){
                purchaseItem("example.removeads",activity);
            }else if(v.getId()==R.id.later_buy){
                dialog.dismiss();
            }
        }
    }
    /**
     * Builds a full-width dialog with no title from purchase_layout and gives all four buttons
     * their own click listener. The flag checks only ever hide views. For example, with
     * logoPackPurchased and adsRemoved both true, the first two checks hide all three buy buttons.
     * The third check then also swaps the store text for the thanks texts and relabels later_buy
     * as DONE.
     */
    public static void showPurchaseDialog(Activity activity){
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_layout);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Copying the window's current attributes first means only the width changes when they are
        // set back.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(layoutParams);

       View premiumButto =dialog.findViewById(R.id.premium_logo_buy);
       View exclusiveButton = dialog.findViewById(R.id.exclusive_logo_buy);
       View removeAd=dialog.findViewById(R.id.remove_ad);


        dialog.findViewById(R.id.later_buy).setOnClickListener(new DialogClickListener(dialog,activity));
        premiumButto.setOnClickListener(new DialogClickListener(dialog,activity));
        exclusiveButton.setOnClickListener(new DialogClickListener(dialog,activity));
        removeAd.setOnClickListener(new DialogClickListener(dialog,activity));

        if(adsRemoved){
            removeAd.setVisibility(View.GONE);
            premiumButto.setVisibility(View.GONE);
        }
        if(logoPackPurchased){
            premiumButto.setVisibility(View.GONE);
            exclusiveButton.setVisibility(View.GONE);


        }
        if(fullPackPurchased || (logoPackPurchased && adsRemoved) ){

            premiumButto.setVisibility(View.GONE);
            exclusiveButton.setVisibility(View.GONE);
            removeAd.setVisibility(View.GONE);
            dialog.findViewById(R.id.store_text).setVisibility(View.GONE);
            ((TextView)dialog.findViewById(R.id.later_buy)).setText("DONE");
            dialog.findViewById(R.id.thanks_text).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.p_text).setVisibility(View.VISIBLE);

        }



        dialog.show();
    }


    /**
     * onSetupFinished is only reached on a zero result, so its argument is always 0. Every other
     * value goes to onSetupFailed.
     */
    public interface Listener{

        void onSetupFinished(int responseCode);
        void onSetupFailed(int responseCode);

    }

}
