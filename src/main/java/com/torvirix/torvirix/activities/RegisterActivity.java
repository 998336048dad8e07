/*
 * Builds the sign-up screen. It themes the input fields and caps their lengths, attaches a
 * validation rule to each field and spinner, and asks the server for the gender, country and
 * sexuality options that fill the three spinners. Register runs when the button is clicked and
 * sends nothing unless every rule passes. It then reads the fields, shows a progress dialog and
 * posts them to the register service. A 200 reply stores the username, email and token in shared
 * preferences and opens the home screen; any other reply or a network failure shows an alert, and
 * the dialog is closed in every case.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.Country;
import com.torvirix.torvirix.models.Gender;
import com.torvirix.torvirix.models.ResponsePopulateNotPremiumMemberSearchViews;
import com.torvirix.torvirix.models.ResponseRegister;
import com.torvirix.torvirix.models.Sexuality;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Assigned when a registration request starts and dismissed by both callbacks, so it is only
     * touched after Register has passed validation.
     */
    ProgressDialog progressDialog;
    /**
     * Collects every rule added in onCreate; validate() in Register checks them all at once and
     * shows each field's error message in the basic style.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_register_title);
        navigationView.getMenu().findItem(R.id.nav_register).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        setEditTextTheme(R.id.register_username_edit_text);
        setEditTextTheme(R.id.register_password_edit_text);
        setEditTextTheme(R.id.register_email_edit_text);
        setEditTextTheme(R.id.register_date_of_birth_picker);
        setDatePickerThemeAndFunctionality(this, R.id.register_date_of_birth_picker);
        setEditTextTheme(R.id.register_about_you_edit_text);

        setButtonTheme(R.id.register_button, primaryColor, secondaryColor);

        // Caps how many characters each field accepts: username 15, password 20, email 100 and
        // about-you 400.
        setEditTextMaxLength(R.id.register_username_edit_text, 15);
        setEditTextMaxLength(R.id.register_password_edit_text, 20);
        setEditTextMaxLength(R.id.register_email_edit_text, 100);
        setEditTextMaxLength(R.id.register_about_you_edit_text, 400);

        // Add username validation
        mAwesomeValidation.addValidation(this, R.id.register_username_edit_text, "^[^\\s@]+$", R.string.register_username_edit_text_format_error);
        // The first rule rejects any whitespace or @ in the username. This rule needs at least
        // five letters, digits, spaces, commas or hyphens, so with both rules a name must be at
        // least five characters and contain no spaces.
        mAwesomeValidation.addValidation(this, R.id.register_username_edit_text, "^[a-zA-Z0-9\\s,-]{5,}", R.string.register_username_edit_text_minimum_error);

        // Add password validation: required, and not the same as the username
        mAwesomeValidation.addValidation(this, R.id.register_password_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.register_password_edit_text_required_error);
        // The password must also differ from the username; the last argument is passed to the
        // shared helper as it stands.
        addCompareValidationForTwoStrings(mAwesomeValidation, this, R.id.register_password_edit_text, R.id.register_username_edit_text, R.string.register_password_same_as_username_error, 1);

        // Add email and date of birth validation
        mAwesomeValidation.addValidation(this, R.id.register_email_edit_text, Patterns.EMAIL_ADDRESS, R.string.register_email_edit_text_format_error);
        // The same pattern as the password's "required" rule: the picked date only has to contain
        // one non-whitespace character.
        mAwesomeValidation.addValidation(this, R.id.register_date_of_birth_picker, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.register_date_of_birth_required_error);

        // Add gender, country and sexuality validation
        addValidationToSpinner(mAwesomeValidation, this, R.id.register_gender_spinner, getString(R.string.register_gender_spinner_placeholder).toLowerCase(), R.string.register_gender_spinner_required_error);
        // Each spinner rule is given its placeholder text in lower case, the same text the
        // response handler puts at index 0 of that spinner's options.
        addValidationToSpinner(mAwesomeValidation, this, R.id.register_country_spinner, getString(R.string.register_country_spinner_placeholder).toLowerCase(), R.string.register_country_spinner_required_error);
        addValidationToSpinner(mAwesomeValidation, this, R.id.register_sexuality_spinner, getString(R.string.register_sexuality_spinner_placeholder).toLowerCase(), R.string.register_sexuality_spinner_required_error);

        // Add about you validation
        mAwesomeValidation.addValidation(this, R.id.register_about_you_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.register_about_you_edit_text_required_error);

        Button registerButton = findViewById(R.id.register_button);

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Validation and sending both happen inside Register, so every click re-checks all
                // fields.
                Register();
            }
        });

        // Fill the gender, country and sexuality options
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The request is asynchronous, so the three spinners stay empty until onResponse fills
        // them.
        Call<ResponsePopulateNotPremiumMemberSearchViews> populateSearchViewsCall = service.PopulateUnauthenticatedSearchViews(appName);
        populateSearchViewsCall.enqueue(new Callback<ResponsePopulateNotPremiumMemberSearchViews>() {
            @Override
            public void onResponse(Call<ResponsePopulateNotPremiumMemberSearchViews> call, Response<ResponsePopulateNotPremiumMemberSearchViews> response) {
                // Only status 200 fills the spinners; every other code, like onFailure, shows the
                // same load-failure alert and leaves them empty.
                if (response.code() == 200) {
                    ArrayList<String> genderOptions = new ArrayList<String>();
                    // The placeholder goes first in each list so it is the initial selection the
                    // spinner rules test against.
                    genderOptions.add(getString(R.string.register_gender_spinner_placeholder));
                    for (Gender gender : response.body().Genders) {
                        genderOptions.add(gender.getName());
                    }
                    populateSpinnerWithStringArray(R.id.register_gender_spinner, RegisterActivity.this, genderOptions);

                    ArrayList<String> countryOptions = new ArrayList<String>();
                    countryOptions.add(getString(R.string.register_country_spinner_placeholder));
                    for (Country country : response.body().Countries) {
                        countryOptions.add(country.getName());
                    }
                    // Moves "United States" to just after the placeholder; for example
                    // [placeholder, A, United States, Z] becomes [placeholder, United States, A,
                    // Z].
                    countryOptions.remove(countryOptions.indexOf("United States"));
                    countryOptions.add(1, "United States");
                    populateSpinnerWithStringArray(R.id.register_country_spinner, RegisterActivity.this, countryOptions);

                    ArrayList<String> sexualityOptions = new ArrayList<String>();
                    sexualityOptions.add(getString(R.string.register_sexuality_spinner_placeholder));
                    for (Sexuality sexuality : response.body().Sexualities) {
                        sexualityOptions.add(sexuality.getName());
                    }
                    populateSpinnerWithStringArray(R.id.register_sexuality_spinner, RegisterActivity.this, sexualityOptions);
                } else {
                    showAlertDialog(RegisterActivity.this, getString(R.string.search_on_load_progress_title_failure_text), getString(R.string.search_on_load_progress_message_failure_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponsePopulateNotPremiumMemberSearchViews> call, Throwable t) {
                showAlertDialog(RegisterActivity.this, getString(R.string.search_on_load_progress_title_failure_text), getString(R.string.search_on_load_progress_message_failure_text), false, true);
            }
        });

    }

    /**
     * Does nothing when any rule fails, because validate() has already marked the bad fields.
     * Otherwise it reads every field, converts the date of birth and sends one register request
     * whose callbacks store the session or report the error.
     */
    public void Register() {

        if (mAwesomeValidation.validate()) {

            final String username = ((EditText) findViewById(R.id.register_username_edit_text)).getText().toString();
            String password = ((EditText) findViewById(R.id.register_password_edit_text)).getText().toString();
            final String email = ((EditText) findViewById(R.id.register_email_edit_text)).getText().toString();
            // The picker's month/day/year text is re-formatted as two-digit day, full month name
            // and four-digit year before it is sent.
            String dateOfBirth = convertToAnotherDateFormat(((EditText) findViewById(R.id.register_date_of_birth_picker)).getText().toString(), "MM/dd/yyyy", "dd MMMM yyyy");
            // The spinner's selected option text is sent as it is shown; validation has already
            // ruled out the placeholder choice.
            String gender = ((Spinner) findViewById(R.id.register_gender_spinner)).getSelectedItem().toString();
            String country = ((Spinner) findViewById(R.id.register_country_spinner)).getSelectedItem().toString();
            String sexuality = ((Spinner) findViewById(R.id.register_sexuality_spinner)).getSelectedItem().toString();
            String aboutMe = ((EditText) findViewById(R.id.register_about_you_edit_text)).getText().toString();

            progressDialog = showProgressDialog(this, getString(R.string.register_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // All the form values are sent along with the app name and the constant "Android".
            Call<ResponseRegister> call = service.Register(appName, username, password, email, dateOfBirth, gender, country, sexuality, aboutMe, "Android");

            call.enqueue(new Callback<ResponseRegister>() {
                @Override
                public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                    if (response.code() == 200) {
                        // A new member is neither premium nor verified yet
                        sharedPreferencesEditor.putString("Username", username);
                        sharedPreferencesEditor.putString("Email", email);
                        sharedPreferencesEditor.putString("Token", response.body().getToken());
                        sharedPreferencesEditor.putBoolean("Premium", false);
                        sharedPreferencesEditor.putBoolean("Verified", false);
                        // commit() writes synchronously, so the session values are stored before
                        // HomeActivity starts.
                        sharedPreferencesEditor.commit();

                        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                        // The extra is the string "True", not a boolean.
                        intent.putExtra("OpenMenu", "True");
                        startActivity(intent);
                    } else {

                        // The generic failure text is shown unless the error body parses as JSON
                        // and has a "Message" string.
                        String responseErrorBody = getString(R.string.register_button_message_failure_text);

                        try {
                            // A body that is not JSON, lacks "Message" or cannot be read throws,
                            // and the empty catch keeps the generic text.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            responseErrorBody = jObjError.getString("Message");
                        } catch (JSONException | IOException e) { }

                        showAlertDialog(RegisterActivity.this, getString(R.string.register_button_title_failure_text), responseErrorBody, false, true);
                    }

                    // Dismissed after either branch's alert, so the dialog never stays up after a
                    // server reply.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseRegister> call, Throwable t) {

                    // A network failure or unreadable response gets the generic failure alert, and
                    // the dialog is dismissed as in onResponse.
                    showAlertDialog(RegisterActivity.this, getString(R.string.register_button_title_failure_text), getString(R.string.register_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });

        }
    }

}
