/*
 * Lets a signed-in member ask the server to send a verification email. The email field is
 * prefilled with the member's current address and checked against the platform's email pattern.
 * Clicking the button validates the field, shows a progress dialog and sends the app name, basic
 * authorization value, current username and the address typed in the field. A 200 status shows a
 * success alert; any other status or a network failure shows a failure alert, and the dialog is
 * dismissed in every case.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyEmailActivity extends BaseActivity
{
    ProgressDialog progressDialog;
    /**
     * Holds the one email-format rule; SendVerificationEmail checks it before any request is made.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_email);
        super.onCreateDrawer();

        super.loadAdMobBanner(R.id.bannerAd);

        super.setLogo();
        super.setNavigationTitle(R.id.navigationTitle, R.string.nav_verify_email_title);

        super.hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        super.setEditTextTheme(R.id.verify_email_email_edit_text);

        super.setButtonTheme(R.id.verify_email_button, super.primaryColor, super.secondaryColor);

        // Limits the address to 100 characters, the same cap as the registration email field.
        super.setEditTextMaxLength(R.id.verify_email_email_edit_text, 100);

        // The verification email goes to the member's current address unless it is changed here
        ((EditText) findViewById(R.id.verify_email_email_edit_text)).setText(currentEmail);

        // Reuses the registration screen's format error message for an invalid address.
        mAwesomeValidation.addValidation(this, R.id.verify_email_email_edit_text, Patterns.EMAIL_ADDRESS, R.string.register_email_edit_text_format_error);

        Button verifyEmailButton = findViewById(R.id.verify_email_button);
        verifyEmailButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SendVerificationEmail();
            }
        });
    }

    public void SendVerificationEmail()
    {
        // When the address fails the pattern, the field shows its error and nothing is sent.
        if (mAwesomeValidation.validate())
        {
            String emailAddress = ((EditText) findViewById(R.id.verify_email_email_edit_text)).getText().toString();

            progressDialog = showProgressDialog(VerifyEmailActivity.this, getString(R.string.verify_email_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // The reply has no body (Call<Void>), so only its status code decides the outcome.
            Call<Void> call = service.SendVerificationEmail(
                    appName,
                    basicAuthorization,
                    currentUsername,
                    emailAddress);

            call.enqueue(new Callback<Void>()
            {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response)
                {
                    if (response.code() == 200)
                    {
                        showAlertDialog(VerifyEmailActivity.this, getString(R.string.verify_email_button_title_success_text), getString(R.string.verify_email_button_message_success_text), true, true);
                    }
                    else
                    {
                        showAlertDialog(VerifyEmailActivity.this, getString(R.string.verify_email_button_title_failure_text), getString(R.string.verify_email_button_message_failure_text), false, true);
                    }
                    // Dismissed after either alert, so the dialog closes whether or not the server
                    // accepted the request.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t)
                {
                    showAlertDialog(VerifyEmailActivity.this, getString(R.string.verify_email_button_title_failure_text), getString(R.string.verify_email_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }
}
