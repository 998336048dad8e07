// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which the Maven registry does not serve.
// There is no store behind it and it never takes money: every purchase flow ends as cancelled by the user (USER_CANCELED).
// Only tests call approveNextPurchase(), which makes the next purchase flow succeed once; nothing else can make it pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;

        private BillingResponse() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    //set only by tests, through approveNextPurchase()
    private static boolean approveNext;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, unlike the library, which uses it to connect to the
     * Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    //for tests only: the next launchBillingFlow succeeds with one purchase of the requested sku, then purchases are cancelled again
    public static void approveNextPurchase() {
        approveNext = true;
    }

    //there is no service to bind to, so the connection is made at once
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    //the result is told to the listener later on the main thread, as when the user leaves the store's purchase screen
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_UNAVAILABLE;
        }

        final int responseCode;
        final List<Purchase> purchases;
        if (approveNext) {
            approveNext = false;
            responseCode = BillingResponse.OK;
            purchases = Collections.singletonList(new Purchase(params.getSku(), UUID.randomUUID().toString()));
        } else {
            responseCode = BillingResponse.USER_CANCELED;
            purchases = null;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        return BillingResponse.OK;
    }
}
