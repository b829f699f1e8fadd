// Stand-in for the Play Store's billing service (the store is not rebuilt here): no purchase ever
// completes, so every billing flow ends as USER_CANCELED.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String sku);
    }

    private final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void launchBillingFlow(Activity activity, String sku) {
        listener.onPurchasesUpdated(USER_CANCELED, sku);
    }
}
