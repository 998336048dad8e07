/*
 * Signs a member in. Login() first checks that both fields hold some text, then sends the username
 * and password with appName to the login service. On an HTTP 200 it stores the returned token,
 * email and premium and verified flags, along with the username, in shared preferences and opens
 * HomeActivity. onCreate wires the drawer, the banner, field theming and length limits, and
 * registers the validation rules that Login() later runs; the forgot-password link opens its own
 * screen. Any other status or a network failure shows an alert, and the progress dialog that
 * Login() opens is dismissed on each callback path.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.ResponseLogin;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    ProgressDialog progressDialog;
    /**
     * Rules are added in onCreate and all checked together by validate() in Login(); BASIC style
     * shows each rule's error message on its own field.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_login_title);
        navigationView.getMenu().findItem(R.id.nav_login).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        setEditTextTheme(R.id.login_username_edit_text);
        setEditTextTheme(R.id.login_password_edit_text);

        setButtonTheme(R.id.login_button, primaryColor, secondaryColor);

        setTextViewLink(R.id.login_forgot_password_text_view);

        // Caps typed input at 15 characters for the username and 20 for the password.
        setEditTextMaxLength(R.id.login_username_edit_text, 15);
        setEditTextMaxLength(R.id.login_password_edit_text, 20);

        // The pattern passes when the text holds at least one non-whitespace character, so empty
        // or blank input fails: "   " is rejected, while " bob" passes because the leading \s*
        // skips the space and \S+ takes "bob".
        mAwesomeValidation.addValidation(this, R.id.login_username_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.login_username_edit_text_required_error);
        mAwesomeValidation.addValidation(this, R.id.login_password_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.login_password_edit_text_required_error);

        Button loginButton = findViewById(R.id.login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Login();
            }
        });

        TextView forgotPasswordTextView = findViewById(R.id.login_forgot_password_text_view);

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns without a request when validate() fails, which also marks the blank field; otherwise
     * the call runs asynchronously and Retrofit delivers its callbacks on the main thread, where
     * the views and dialogs are touched.
     */
    public void Login() {

        if (mAwesomeValidation.validate()) {

            // Final because the callback stores this same username once the server accepts it.
            final String username = ((EditText)findViewById(R.id.login_username_edit_text)).getText().toString();
            String password = ((EditText)findViewById(R.id.login_password_edit_text)).getText().toString();

            progressDialog = showProgressDialog(this, getString(R.string.login_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            Call<ResponseLogin> call = service.Login(appName, username, password);

            call.enqueue(new Callback<ResponseLogin>() {
                @Override
                public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                    if (response.code() == 200) {
                        ResponseLogin responseLogin = response.body();

                        String token = responseLogin.getToken();
                        Boolean premium = responseLogin.getPremium();
                        String email = responseLogin.getUserEmail();
                        Boolean verified = responseLogin.getVerified();

                        sharedPreferencesEditor.putString("Username", username);
                        sharedPreferencesEditor.putString("Email", email);
                        sharedPreferencesEditor.putString("Token", token);
                        sharedPreferencesEditor.putBoolean("Premium", premium);
                        sharedPreferencesEditor.putBoolean("Verified", verified);
                        // commit() writes synchronously, so the stored session values are saved
                        // before HomeActivity is started.
                        sharedPreferencesEditor.commit();

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        intent.putExtra("OpenMenu", "True");
                        startActivity(intent);
                    } else {

                        // Starts from the generic failure text and keeps it when the error body
                        // cannot be read, is not JSON, or lacks a "Message" key, because the
                        // exception skips the reassignment.
                        String responseErrorBody = getString(R.string.login_button_message_failure_text);

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            responseErrorBody = jObjError.getString("Message");
                        } catch (JSONException | IOException e) { }

                        showAlertDialog(LoginActivity.this,  getString(R.string.login_button_title_failure_text), responseErrorBody, false, true);
                    }

                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseLogin> call, Throwable t) {

                    // Reached when no HTTP response arrived at all, so there is no server message
                    // to show.
                    showAlertDialog(LoginActivity.this, getString(R.string.login_button_title_failure_text), getString(R.string.login_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });

        }
    }

}
