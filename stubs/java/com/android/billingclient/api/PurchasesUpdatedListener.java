// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

import java.util.List;

//told how a purchase flow ended; purchases is null unless responseCode is OK
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
