// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
