/*
 * Wraps the store billing client for one activity. The constructor builds the client with this
 * object as its purchase listener and connects, telling the screen's listener once the first
 * connection succeeds. initiatePurchaseFlow launches the purchase screen right away while
 * connected, or reconnects first and launches it once that connection succeeds. Purchase results
 * from the client go straight to the screen's listener. isServiceConnected is the state shared by
 * these paths: set on a successful setup and cleared on a disconnect.
 */
package com.torvirix.torvirix.helpers;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

//connects to the store's billing client and hands the purchase results to the screen
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Implemented by the screen. onBillingClientSetupFinished fires only after the constructor's
     * connection succeeds, not after a reconnect made for a purchase.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(int resultCode, List<Purchase> purchases);
    }

    Activity activity;
    BillingUpdatesListener billingUpdatesListener;
    BillingClient billingClient;
    /**
     * Decides whether a purchase can be launched directly or must reconnect first.
     */
    boolean isServiceConnected = false;

    public BillingManager(Activity activity, BillingUpdatesListener billingUpdatesListener) {
        this.activity = activity;
        this.billingUpdatesListener = billingUpdatesListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();

        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                BillingManager.this.billingUpdatesListener.onBillingClientSetupFinished();
            }
        });
    }

    /**
     * Runs executeOnSuccess only on an OK setup code; any other code drops it, leaves the flag
     * false and reports nothing.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    isServiceConnected = true;
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus, final String billingType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // oldSkus and billingType are passed to the builder unchanged.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).setOldSkus(oldSkus).build();
                billingClient.launchBillingFlow(activity, purchaseParams);
            }
        };

        //reconnect first when the connection was lost
        if (isServiceConnected) {
            purchaseFlowRequest.run();
        } else {
            // When reconnecting, the purchase screen opens only if the new setup returns OK.
            startServiceConnection(purchaseFlowRequest);
        }
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        // Forwards the result code and purchases unchanged; any handling of them belongs to the
        // screen.
        billingUpdatesListener.onPurchasesUpdated(resultCode, purchases);
    }
}
