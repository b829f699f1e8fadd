/*
 * A tap on Buy starts the billing flow for one SKU, and the result comes back through
 * onPurchasesUpdated, which this activity implements. Only an OK result for that same SKU writes
 * IS_SEEN_HOME. Every other outcome leaves the flag untouched and only shows a notice.
 */
package minor.subham.com.pccontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

import minor.subham.com.pccontrol.utility.PrefManager;

/**
 * Sells the in-app purchase that removes the ads. Ads exist only while IS_SEEN_HOME is false, so
 * only a completed purchase sets it.
 */
public class RemoveAdvertisementsActivity extends BaseActivity implements BillingClient.PurchasesUpdatedListener {

    static final String SKU_REMOVE_ADS = "remove_ads";
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_advertisements);
        // The activity passes itself, so it is the listener that purchase results are reported to.
        billingClient = new BillingClient(this);

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.launchBillingFlow(RemoveAdvertisementsActivity.this, SKU_REMOVE_ADS);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, String sku) {
        // Both checks must hold. An OK result for another SKU, or any other code for this one,
        // falls to the else branch and the ads stay.
        if (responseCode == BillingClient.OK && SKU_REMOVE_ADS.equals(sku)) {
            PrefManager.getInstance(getApplicationContext()).setBoolean(PrefManager.IS_SEEN_HOME, true);
            Toast.makeText(getApplicationContext(), "Ads removed. Thank you!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Purchase not completed. The ads stay.", Toast.LENGTH_LONG).show();
        }
    }
}
