// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which the Maven registry does not serve.
package com.android.billingclient.api;

import java.util.ArrayList;

//what launchBillingFlow is asked to buy
public class BillingFlowParams {

    private String sku;
    private String skuType;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        //the stand-in has no subscriptions to replace, so the old skus are not kept
        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
