/*
 * Shows a contact form with name, email and enquiry fields inside the shared drawer layout, and
 * posts it to the server when its button is pressed. onCreate themes and caps the fields,
 * registers validation rules and pre-fills name and email from the logged-in user.
 * SendContactEnquiry runs the validation, shows a progress dialog and sends the three values with
 * appName through a Retrofit call. That call's callbacks report the outcome in an alert and
 * dismiss the dialog, which the progressDialog field carries across to them.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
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

public class ContactUsActivity extends BaseActivity
{
    /**
     * Assigned when a send starts and dismissed by whichever callback ends that request.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the field rules added in onCreate; validate() must pass all of them before anything is
     * sent.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        super.onCreateDrawer();

        super.loadAdMobBanner(R.id.bannerAd);

        super.setLogo();
        super.setNavigationTitle(R.id.navigationTitle, R.string.nav_contact_us_title);
        super.navigationView.getMenu().findItem(R.id.nav_contact_us).setChecked(true);

        super.hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        super.setEditTextTheme(R.id.contact_us_name_edit_text);
        super.setEditTextTheme(R.id.contact_us_email_edit_text);
        super.setEditTextTheme(R.id.contact_us_enquiry_edit_text);

        super.setButtonTheme(R.id.contact_us_enquiry_button, super.primaryColor, super.secondaryColor);

        // Caps input length at 100 characters for name and email and 4000 for the enquiry.
        super.setEditTextMaxLength(R.id.contact_us_name_edit_text, 100);
        super.setEditTextMaxLength(R.id.contact_us_email_edit_text, 100);
        super.setEditTextMaxLength(R.id.contact_us_enquiry_edit_text, 4000);

        // The pattern needs at least one non-whitespace character, so an empty or blank field
        // fails: "  hi" passes, "   " does not. The email field gets both this rule and the
        // address-format rule below.
        mAwesomeValidation.addValidation(this, R.id.contact_us_name_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.contact_us_name_edit_text_required_error);
        mAwesomeValidation.addValidation(this, R.id.contact_us_email_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.contact_us_email_edit_text_required_error);
        mAwesomeValidation.addValidation(this, R.id.contact_us_email_edit_text, Patterns.EMAIL_ADDRESS, R.string.contact_us_email_edit_text_format_error);
        mAwesomeValidation.addValidation(this, R.id.contact_us_enquiry_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.contact_us_enquiry_edit_text_required_error);

        // Pre-fill Name and Email fields if we know the logged in Username and Email
        if (!TextUtils.isEmpty(currentUsername))
        {
            EditText editText = (EditText)findViewById(R.id.contact_us_name_edit_text);
            editText.setText(currentUsername);
        }

        // Pre-fill Name and Email fields if we know the logged in Username and Email
        if (!TextUtils.isEmpty(currentEmail))
        {
            EditText editText = (EditText)findViewById(R.id.contact_us_email_edit_text);
            editText.setText(currentEmail);
        }

        Button contactUsEnquiryButton = findViewById(R.id.contact_us_enquiry_button);
        contactUsEnquiryButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SendContactEnquiry();
            }
        });
    }

    public void SendContactEnquiry()
    {
        // When any rule fails nothing is sent and the library marks the failing fields with their
        // error strings.
        if (mAwesomeValidation.validate())
        {
            final EditText contactUsNameEditText = findViewById(R.id.contact_us_name_edit_text);
            final EditText contactUsEmailEditText = findViewById(R.id.contact_us_email_edit_text);
            final EditText contactUsEnquiryEditText = findViewById(R.id.contact_us_enquiry_edit_text);

            // The returned dialog is kept in the field because the callbacks below need it to
            // dismiss it once the request ends.
            progressDialog = showProgressDialog(ContactUsActivity.this, getString(R.string.contact_us_enquiry_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // Sends the raw field text; the reply has no body, so only its status code is checked.
            Call<Void> call = service.ContactV3(
                    appName,
                    contactUsNameEditText.getText().toString(),
                    contactUsEmailEditText.getText().toString(),
                    contactUsEnquiryEditText.getText().toString());

            call.enqueue(new Callback<Void>()
            {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response)
                {
                    // Only status 200 counts as sent; any other code, including other 2xx codes,
                    // gets the failure alert.
                    if (response.code() == 200)
                    {
                        // Name and email are cleared only when they were not pre-filled from the
                        // logged-in user, so a second enquiry keeps them; the enquiry text is
                        // always cleared.
                        if (TextUtils.isEmpty(currentUsername))
                        {
                            contactUsNameEditText.setText("");
                        }
                        if (TextUtils.isEmpty(currentEmail))
                        {
                            contactUsEmailEditText.setText("");
                        }
                        contactUsEnquiryEditText.setText("");

                        contactUsNameEditText.requestFocus();

                        showAlertDialog(ContactUsActivity.this, getString(R.string.contact_us_enquiry_button_title_success_text), getString(R.string.contact_us_enquiry_button_message_success_text), true, true);
                    }
                    else
                    {
                        showAlertDialog(ContactUsActivity.this, getString(R.string.contact_us_enquiry_button_title_failure_text), getString(R.string.contact_us_enquiry_button_message_failure_text), false, true);
                    }
                    // Runs after either alert, so the dialog goes away whatever status came back.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t)
                {
                    // Network errors and unreadable responses land here and get the same failure
                    // alert as a non-200 status.
                    showAlertDialog(ContactUsActivity.this, getString(R.string.contact_us_enquiry_button_title_failure_text), getString(R.string.contact_us_enquiry_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }
}
