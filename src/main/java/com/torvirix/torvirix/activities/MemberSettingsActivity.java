/*
 * Shows the member's notification and profile-promotion switches, loads their saved values from
 * the server when the screen opens, and sends the switch states back when the update button is
 * pressed. onCreate builds the screen and starts an asynchronous GetUserSettings call. Its
 * callback ticks the switches and chooses between the promotion row and a countdown banner.
 * UpdateSettings reads the switches, posts them through the service's UpdateSettings call and may
 * show the same banner. Both requests share the progressDialog field: each replaces it before
 * enqueueing, and each callback dismisses it on success, on an error status and on network
 * failure.
 */
package com.torvirix.torvirix.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.ResponseUpdateSettings;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Response;

public class MemberSettingsActivity extends BaseActivity {
    /**
     * Holds the dialog opened by the latest request; showProgressDialog receives the previous
     * value and its result is stored back, so the callbacks dismiss the current dialog.
     */
    ProgressDialog progressDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_settings);

        super.onCreateDrawer();

        loadAdMobBanner(R.id.bannerAd);

        setLogo();

        setNavigationTitle(R.id.navigationTitle, R.string.nav_settings_title);

        navigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);

        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // Non-premium members start with the promotion row hidden, and the load callback only
        // makes it visible again when premiumMember is true, so for them it stays hidden.
        if (!premiumMember)
        {
            LinearLayout promoteProfileLinearLayout = findViewById(R.id.member_settings_promote_profile_linear_layout);

            promoteProfileLinearLayout.setVisibility(View.GONE);
        }

        // The five switches and the update button take the inherited theme colours before any
        // server data arrives.
        setSwitchTheme(R.id.member_settings_promote_profile_switch_button);
        setSwitchTheme(R.id.member_settings_general_notifications_switch_button);
        setSwitchTheme(R.id.member_settings_new_message_notification_switch_button);
        setSwitchTheme(R.id.member_settings_daily_matches_notification_switch_button);
        setSwitchTheme(R.id.member_settings_newsletter_notification_switch_button);
        setButtonTheme(R.id.member_settings_update_button,primaryColor,secondaryColor);

        // A click goes straight to UpdateSettings, which reads whatever state the switches hold at
        // that moment, whether or not the load call below has finished.
        Button updateSettingsButton = findViewById(R.id.member_settings_update_button);
        updateSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateSettings();
            }
        });

        // The dialog opened here stays up until one of the GetUserSettings callbacks below
        // dismisses it.
        progressDialog = showProgressDialog(this, getString(R.string.member_settings_on_load_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        // The request is keyed by appName, basicAuthorization and currentUsername, which are
        // inherited from BaseActivity rather than declared here.
        retrofit2.Call<User> userCall = service.GetUserSettings(appName, basicAuthorization, currentUsername);

        userCall.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only status 200 counts as success; any other code, for example 401 or 500, shows
                // the load-failure alert instead.
                int statusCode = response.code();

                if (statusCode == 200)
                {
                    User user = response.body();

                    // Each server flag is a string lowercased before comparison, so "True" or
                    // "TRUE" ticks the switch; any other value leaves the switch as it is.
                    if (user.getPromoteProfile().toLowerCase().equals("true"))
                    {
                        Switch promoteProfileSwitch = findViewById(R.id.member_settings_promote_profile_switch_button);
                        promoteProfileSwitch.setChecked(true);
                    }

                    if (user.getNotificationGeneral().toLowerCase().equals("true"))
                    {
                        Switch generalNotificationsSwitch = findViewById(R.id.member_settings_general_notifications_switch_button);
                        generalNotificationsSwitch.setChecked(true);
                    }

                    if (user.getNotificationNewMessage().toLowerCase().equals("true"))
                    {
                        Switch newMessageNotificationSwitch = findViewById(R.id.member_settings_new_message_notification_switch_button);
                        newMessageNotificationSwitch.setChecked(true);
                    }

                    if (user.getNotificationDailyMatches().toLowerCase().equals("true"))
                    {
                        Switch dailyMatchesNotificationSwitch = findViewById(R.id.member_settings_daily_matches_notification_switch_button);
                        dailyMatchesNotificationSwitch.setChecked(true);
                    }

                    if (user.getNewsletter().toLowerCase().equals("true"))
                    {
                        Switch newsletterNotificationSwitch = findViewById(R.id.member_settings_newsletter_notification_switch_button);
                        newsletterNotificationSwitch.setChecked(true);
                    }

                    // For premium members one of three cases applies: a pending cool-down shows a
                    // red banner with the wait time, an active promotion shows a green banner with
                    // the time left, and otherwise the promotion row is shown; both banner cases
                    // hide the row. Unlike the switch flags, these two flags are checked with
                    // TextUtils.isEmpty first, so null or empty counts as not "true".
                    if (!TextUtils.isEmpty(user.getStillWaitingForPromotionToExpire()) && user.getStillWaitingForPromotionToExpire().toLowerCase().equals("true") && premiumMember) {
                        TextView promotingTextView = findViewById(R.id.member_settings_promoting_textview);

                        String howLongRemaining = user.getHowLongRemainingUntilUserCanPromoteAgain();

                        // With a server value of "3 days", the text becomes text one, a space, "3
                        // days", a space, then text two; the promotion-ends message below adds a
                        // period after the time instead.
                        String displayString = getString(R.string.member_settings_promotion_expires_text_one) + " " + howLongRemaining + " " + getString(R.string.member_settings_promotion_expires_text_two);

                        promotingTextView.setText(displayString);
                        promotingTextView.setBackgroundColor(redColor);
                        promotingTextView.setVisibility(View.VISIBLE);

                        LinearLayout promoteProfileLinearLayout = findViewById(R.id.member_settings_promote_profile_linear_layout);
                        promoteProfileLinearLayout.setVisibility(View.GONE);
                    }
                    else if (!TextUtils.isEmpty(user.getIsProfileStillPromoted()) && user.getIsProfileStillPromoted().toLowerCase().equals("true") && premiumMember) {
                        TextView promotingTextView = findViewById(R.id.member_settings_promoting_textview);

                        String howLongRemaining = user.getHowLongRemainingUntilPromotionEnds();

                        String displayString = getString(R.string.member_settings_promotion_ends_text_one) + " " + howLongRemaining + ". " + getString(R.string.member_settings_promotion_ends_text_two);

                        promotingTextView.setText(displayString);
                        promotingTextView.setBackgroundColor(greenColor);
                        promotingTextView.setVisibility(View.VISIBLE);

                        LinearLayout promoteProfileLinearLayout = findViewById(R.id.member_settings_promote_profile_linear_layout);
                        promoteProfileLinearLayout.setVisibility(View.GONE);
                    }
                    else if (premiumMember) {
                        LinearLayout promoteProfileLinearLayout = findViewById(R.id.member_settings_promote_profile_linear_layout);

                        promoteProfileLinearLayout.setVisibility(View.VISIBLE);
                    }

                    // Dismissed only after every view above has been updated.
                    progressDialog.dismiss();
                }
                else {

                    showAlertDialog(MemberSettingsActivity.this, getString(R.string.member_settings_on_load_progress_title_failure_text), getString(R.string.member_settings_on_load_progress_message_failure_text), false, true);

                    // dismiss the progress dialog even when an error occurs
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showAlertDialog(MemberSettingsActivity.this, getString(R.string.member_settings_on_load_progress_title_failure_text), getString(R.string.member_settings_on_load_progress_message_failure_text), false, true);

                // dismiss the progress dialog even when an error occurs
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Sends the five switch states in one UpdateSettings request and, on success, may replace the
     * promotion row with the green banner used by the load callback.
     */
    public void UpdateSettings() {

        Switch promoteProfileSwitch = findViewById(R.id.member_settings_promote_profile_switch_button);
        // Boolean.toString yields lowercase "true" or "false", the spelling the load callback
        // compares against after lowercasing.
        String promoteProfileSwitchIsChecked = Boolean.toString(promoteProfileSwitch.isChecked());

        Switch generalNotificationsSwitch = findViewById(R.id.member_settings_general_notifications_switch_button);
        String generalNotificationsSwitchIsChecked = Boolean.toString(generalNotificationsSwitch.isChecked());

        Switch newMessageNotificationSwitch = findViewById(R.id.member_settings_new_message_notification_switch_button);
        String newMessageNotificationSwitchIsChecked = Boolean.toString(newMessageNotificationSwitch.isChecked());

        Switch dailyMatchesNotificationSwitch = findViewById(R.id.member_settings_daily_matches_notification_switch_button);
        String dailyMatchesNotificationSwitchIsChecked = Boolean.toString(dailyMatchesNotificationSwitch.isChecked());

        Switch newsletterNotificationSwitch = findViewById(R.id.member_settings_newsletter_notification_switch_button);
        String newsletterNotificationSwitchIsChecked = Boolean.toString(newsletterNotificationSwitch.isChecked());

        // Stores the new dialog in the shared field so the callbacks below dismiss this dialog and
        // not the one from loading.
        progressDialog = showProgressDialog(this, getString(R.string.member_settings_update_button_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        // The values are passed in a different order from the one they were read in, so this
        // argument list must follow the service method's parameter order, not the layout.
        retrofit2.Call<ResponseUpdateSettings> userCall = service.UpdateSettings(appName, basicAuthorization, currentUsername, generalNotificationsSwitchIsChecked, newMessageNotificationSwitchIsChecked, "True", dailyMatchesNotificationSwitchIsChecked, newsletterNotificationSwitchIsChecked, promoteProfileSwitchIsChecked);

        userCall.enqueue(new retrofit2.Callback<ResponseUpdateSettings>() {
            @Override
            public void onResponse(Call<ResponseUpdateSettings> call, Response<ResponseUpdateSettings> response) {
                int statusCode = response.code();

                if (statusCode == 200)
                {
                    ResponseUpdateSettings responseUpdateSettings = response.body();

                    // A non-empty HowLongRemaining shows the green promotion-ends banner and hides
                    // the promote row; null or empty leaves both as they were.
                    String howLongRemaining = responseUpdateSettings.HowLongRemaining;

                    if (!TextUtils.isEmpty(howLongRemaining))
                    {
                        TextView promotingTextView = findViewById(R.id.member_settings_promoting_textview);

                        String displayString = getString(R.string.member_settings_promotion_ends_text_one) + " " + howLongRemaining + ". " + getString(R.string.member_settings_promotion_ends_text_two);

                        promotingTextView.setText(displayString);
                        promotingTextView.setBackgroundColor(greenColor);
                        promotingTextView.setVisibility(View.VISIBLE);

                        LinearLayout promoteProfileLinearLayout = findViewById(R.id.member_settings_promote_profile_linear_layout);
                        promoteProfileLinearLayout.setVisibility(View.GONE);
                    }

                    // The success alert appears whether or not a promotion started, and passes
                    // true as its fourth argument where the failure alerts pass false.
                    showAlertDialog(MemberSettingsActivity.this, getString(R.string.member_settings_update_button_title_success_text), getString(R.string.member_settings_update_button_message_success_text), true, true);

                    progressDialog.dismiss();
                }
                else {

                    showAlertDialog(MemberSettingsActivity.this, getString(R.string.member_settings_update_button_title_failure_text), getString(R.string.member_settings_update_button_message_failure_text), false, true);

                    // dismiss the progress dialog even when an error occurs
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseUpdateSettings> call, Throwable t) {
                showAlertDialog(MemberSettingsActivity.this, getString(R.string.member_settings_update_button_title_failure_text), getString(R.string.member_settings_update_button_message_failure_text), false, true);

                // dismiss the progress dialog even when an error occurs
                progressDialog.dismiss();
            }
        });

    }
}
