/*
 * Collects an email address and asks the server to start password recovery for it. onCreate themes
 * the single field and button, caps the field at 100 characters and registers an email-format
 * rule. ForgotPassword validates, shows a progress dialog and sends appName with the address
 * through Retrofit. Its callbacks clear the field on success, or show the server's own error
 * message when it can be read, and dismiss the dialog on every path.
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

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity
{
    ProgressDialog progressDialog;
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        super.onCreateDrawer();

        super.loadAdMobBanner(R.id.bannerAd);

        super.setLogo();
        super.setNavigationTitle(R.id.navigationTitle, R.string.nav_forgot_password_title);

        super.hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        super.setEditTextTheme(R.id.forgot_password_email_edit_text);

        super.setButtonTheme(R.id.forgot_password_button, super.primaryColor, super.secondaryColor);

        super.setEditTextMaxLength(R.id.forgot_password_email_edit_text, 100);

        // The format rule is the only check; an empty field fails it too, since the address
        // pattern needs characters on both sides of the @.
        mAwesomeValidation.addValidation(this, R.id.forgot_password_email_edit_text, Patterns.EMAIL_ADDRESS, R.string.forgot_password_email_edit_text_format_error);

        Button forgotPasswordButton = findViewById(R.id.forgot_password_button);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ForgotPassword();
            }
        });
    }

    public void ForgotPassword()
    {
        if (mAwesomeValidation.validate())
        {
            final EditText forgotPasswordEmailEditText = findViewById(R.id.forgot_password_email_edit_text);
            // Read once here; the callback captures the EditText itself so it can clear the field
            // after success.
            String emailAddress = forgotPasswordEmailEditText.getText().toString();

            // Stored in the field so the callbacks can dismiss it when the request ends.
            progressDialog = showProgressDialog(ForgotPasswordActivity.this, getString(R.string.forgot_password_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<Void> call = service.ForgotPasswordV3(
                    appName,
                    emailAddress);

            call.enqueue(new Callback<Void>()
            {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response)
                {
                    // Only 200 is success; the reply carries no body to read.
                    if (response.code() == 200)
                    {
                        forgotPasswordEmailEditText.setText("");
                        forgotPasswordEmailEditText.requestFocus();

                        showAlertDialog(ForgotPasswordActivity.this, getString(R.string.forgot_password_button_title_success_text), getString(R.string.forgot_password_button_message_success_text), true, true);
                    }
                    else
                    {
                        // The default failure text is replaced when the error body is JSON with a
                        // string under "Message": a body of {"Message":"Unknown email"} shows
                        // "Unknown email". A non-JSON body, a missing key or a read error raises
                        // an exception caught below and leaves the default.
                        String message = getString(R.string.forgot_password_button_message_failure_text);
                        try
                        {
                            // string() consumes the error body, so it can be read only this once.
                            String errorBodyString = response.errorBody().string();
                            JSONObject errorBody = new JSONObject(errorBodyString);
                            message = errorBody.getString("Message");
                        }
                        catch (JSONException | IOException e)
                        {
                            // Can't get the error message so just go with the default one.
                        }

                        showAlertDialog(ForgotPasswordActivity.this, getString(R.string.forgot_password_button_title_failure_text), message, false, true);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t)
                {
                    // A network failure has no server message to show, so it always uses the
                    // default text.
                    showAlertDialog(ForgotPasswordActivity.this, getString(R.string.forgot_password_button_title_failure_text), getString(R.string.forgot_password_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }
}
