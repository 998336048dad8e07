// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

//a bought item
public class Purchase {

    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
