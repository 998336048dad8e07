/*
 * Offers a premium upgrade bought through Google Play Billing, then records it on the server and
 * on the device. onCreate creates a BillingManager with MyBillingUpdateListener and wires both
 * purchase buttons to MakePayment, which starts a purchase flow for inAppSKUId. BillingManager
 * reports the outcome to onPurchasesUpdated. On OK that method calls UpdateUserPremiumMembership,
 * and on status 200 it stores "Premium" as true in shared preferences and opens HomeActivity with
 * a PaymentSuccessful extra.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.BillingManager;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MemberUpgradeActivity extends BaseActivity {
    ProgressDialog progressDialog;
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    BillingClient billingClient;
    BillingManager billingManager;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_upgrade);

        super.onCreateDrawer();

        loadAdMobBanner(R.id.bannerAd);

        // Created before the buttons are wired, so MakePayment finds billingManager set by the
        // time either button can be clicked.
        billingManager = new BillingManager(this, new MemberUpgradeActivity.MyBillingUpdateListener());

        setLogo();

        setNavigationTitle(R.id.navigationTitle, R.string.nav_upgrade_title);

        Intent upgradeIntent = getIntent();
        // A caller may set "ShowMaximumMessagesError"; any non-empty value shows the
        // maximum-messages alert on arrival, while a missing extra gives null, which
        // TextUtils.isEmpty treats as empty.
        String messageFromSendMessageActivity = upgradeIntent.getStringExtra("ShowMaximumMessagesError");

        if (!TextUtils.isEmpty(messageFromSendMessageActivity))
        {
            showAlertDialog(this, getString(R.string.profile_send_message_button_title_failure_text), getString(R.string.profile_send_message_button_message_maximum_limit), false, true);
        }

        navigationView.getMenu().findItem(R.id.nav_upgrade).setChecked(true);

        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        setButtonTheme(R.id.member_upgrade_purchase_button_one,primaryColor,secondaryColor);
        setButtonTheme(R.id.member_upgrade_purchase_button_two,primaryColor,secondaryColor);

        Button makePaymentButton = findViewById(R.id.member_upgrade_purchase_button_one);
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakePayment();
            }
        });

        // The second button calls the same MakePayment as the first, so both start an identical
        // purchase.
        Button makePaymentButtonTwo = findViewById(R.id.member_upgrade_purchase_button_two);
        makePaymentButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakePayment();
            }
        });

    }

    /**
     * Starts the in-app purchase of inAppSKUId with null as the second argument; the result
     * arrives later in MyBillingUpdateListener.onPurchasesUpdated, not here.
     */
    public void MakePayment() {
        billingManager.initiatePurchaseFlow(inAppSKUId, null, BillingClient.SkuType.INAPP);
    }

    /**
     * Only onPurchasesUpdated does anything; the setup-finished and consume-finished callbacks are
     * left empty.
     */
    class MyBillingUpdateListener implements BillingManager.BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {

        }

        @Override
        public void onConsumeFinished(String token, int result) {

        }

        @Override
        public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {

            // Any code other than OK, including a user cancel, shows the payment-failure alert and
            // makes no server call.
            if (resultCode == BillingClient.BillingResponse.OK) {
                progressDialog = showProgressDialog(MemberUpgradeActivity.this, getString(R.string.member_upgrade_update_profile_progress_dialog_text), progressDialog);

                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                retrofit2.Call<Void> userCall = service.UpdateUserPremiumMembership(appName, basicAuthorization, currentUsername);

                userCall.enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        int statusCode = response.code();

                        if (statusCode == 200) {

                            // commit writes the flag synchronously, so it is stored before
                            // HomeActivity is started.
                            sharedPreferencesEditor.putBoolean("Premium", true).commit();

                            progressDialog.dismiss();

                            Intent nextScreen = new Intent(MemberUpgradeActivity.this, HomeActivity.class);
                            // HomeActivity receives the string "True" under the key
                            // "PaymentSuccessful".
                            nextScreen.putExtra("PaymentSuccessful", "True");
                            startActivity(nextScreen);
                        } else {

                            // A non-200 status shows the profile-update failure alert and leaves
                            // the local Premium flag unchanged.
                            showAlertDialog(MemberUpgradeActivity.this, getString(R.string.member_upgrade_update_profile_title_failure_text), getString(R.string.member_upgrade_update_profile_message_failure_text), false, true);
                        }

                        // Reached after either branch, so the dialog is dismissed for every status
                        // code.
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showAlertDialog(MemberUpgradeActivity.this, getString(R.string.member_upgrade_update_profile_title_failure_text), getString(R.string.member_upgrade_update_profile_message_failure_text), false, true);

                        progressDialog.dismiss();

                    }
                });
            } else {

                showAlertDialog(MemberUpgradeActivity.this, getString(R.string.member_upgrade_payment_title_failure_text), getString(R.string.member_upgrade_payment_message_failure_text), false, true);

            }
        }
    }
}
