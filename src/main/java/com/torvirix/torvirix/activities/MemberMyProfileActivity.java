/*
 * Lets a signed-in member view, edit and delete their profile and set or clear their stored
 * location, all through one Retrofit service. On start, one request fetches the option lists for
 * every spinner and a second request, made only after those lists are in place, fetches the
 * member's profile so each saved value can be mapped to a spinner position. The update, location
 * and delete actions each show the shared progress dialog, send one request, and then either
 * refresh the screen and stored preferences or show a failure alert. A successful update changes
 * the username, email and authorization header that later requests from this screen send.
 */
package com.torvirix.torvirix.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.GpsTracker;
import com.torvirix.torvirix.models.BodyType;
import com.torvirix.torvirix.models.Country;
import com.torvirix.torvirix.models.Ethnicity;
import com.torvirix.torvirix.models.Gender;
import com.torvirix.torvirix.models.Horoscope;
import com.torvirix.torvirix.models.LookingFor;
import com.torvirix.torvirix.models.Occupation;
import com.torvirix.torvirix.models.Relationship;
import com.torvirix.torvirix.models.ResponsePopulatePremiumMemberSearchViews;
import com.torvirix.torvirix.models.Sexuality;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen; it relies on inherited state such as premiumMember, appName, currentUsername,
 * currentEmail, basicAuthorization, token and sharedPreferencesEditor, and on inherited helpers
 * for dialogs, theming and spinner filling.
 */
public class MemberMyProfileActivity extends BaseActivity {
    /**
     * Holds every rule registered in onCreate; UpdateDetails runs them all at once through
     * validate() before anything is sent.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * Replaced with a new tracker on each UpdateLocation call, so each tap reads a fresh position.
     */
    private GpsTracker gpsTracker;
    /**
     * One dialog slot shared by the load, update, location and delete flows; each flow stores the
     * dialog it shows here and its callbacks dismiss whatever this field holds when they run.
     */
    ProgressDialog progressDialog;

    /**
     * JELLY_BEAN is API level 16, so this marks onCreate as needing at least that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_my_profile);

        // The drawer setup and every lookup below find views by id in the layout, so they must
        // follow setContentView.
        onCreateDrawer();

        loadAdMobBanner(R.id.bannerAd);

        setLogo();

        setNavigationTitle(R.id.navigationTitle, R.string.nav_my_profile_title);

        // Checks the My Profile item so the drawer shows this screen as the current one.
        navigationView.getMenu().findItem(R.id.nav_my_profile).setChecked(true);

        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // Members who are not premium get none of the nine premium spinners; hiding them here also
        // keeps their values at the placeholder, so UpdateDetails sends empty strings for them.
        if(!premiumMember) {
            Spinner looking_for_spinner = findViewById(R.id.members_my_profile_looking_for_spinner);
            looking_for_spinner.setVisibility(View.GONE);

            Spinner relationship_spinner = findViewById(R.id.members_my_profile_relationship_spinner);
            relationship_spinner.setVisibility(View.GONE);

            Spinner occupation_spinner = findViewById(R.id.members_my_profile_occupation_spinner);
            occupation_spinner.setVisibility(View.GONE);

            Spinner ethnicity_spinner = findViewById(R.id.members_my_profile_ethnicity_spinner);
            ethnicity_spinner.setVisibility(View.GONE);

            Spinner body_type_spinner = findViewById(R.id.members_my_profile_body_type_spinner);
            body_type_spinner.setVisibility(View.GONE);

            Spinner horoscope_spinner = findViewById(R.id.members_my_profile_horoscope_spinner);
            horoscope_spinner.setVisibility(View.GONE);

            Spinner drink_for_spinner = findViewById(R.id.members_my_profile_drink_for_spinner);
            drink_for_spinner.setVisibility(View.GONE);

            Spinner smoke_for_spinner = findViewById(R.id.members_my_profile_smoke_for_spinner);
            smoke_for_spinner.setVisibility(View.GONE);

            Spinner children_for_spinner = findViewById(R.id.members_my_profile_children_for_spinner);
            children_for_spinner.setVisibility(View.GONE);

            // With the premium spinners gone, the update button would keep its old top anchor;
            // cloning the layout's constraints and re-anchoring the button to the visible spinner
            // pulls it up under the last shown field.
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = findViewById(R.id.members_my_profile_constraint_layout);
            constraintSet.clone(constraintLayout);
            constraintSet.clear(R.id.members_my_profile_update_standard_button, ConstraintSet.TOP);
            // ConstraintSet margins are in pixels, so the gap is 42 pixels whatever the screen
            // density.
            constraintSet.connect(R.id.members_my_profile_update_standard_button, ConstraintSet.TOP, R.id.members_my_profile_visible_spinner, ConstraintSet.BOTTOM, 42);
            constraintSet.applyTo(constraintLayout);
        }

        // Themes the free-text fields and the date field; the date field is an EditText that the
        // next helpers turn into a picker.
        setEditTextTheme(R.id.members_my_profile_username_edit_text);
        setEditTextTheme(R.id.members_my_profile_password_edit_text);
        setEditTextTheme(R.id.members_my_profile_email_edit_text);
        setEditTextTheme(R.id.members_my_profile_date_of_birth_picker);
        setDatePickerThemeAndFunctionality(this, R.id.members_my_profile_date_of_birth_picker);
        setEditTextTheme(R.id.members_my_profile_about_you_edit_text);

        // The update button uses the app's own colours, while the two location buttons use fixed
        // blue and red with white.
        setButtonTheme(R.id.members_my_profile_update_standard_button, primaryColor, secondaryColor);
        setButtonTheme(R.id.members_my_profile_update_location_button, blueColor, whiteColor);
        setButtonTheme(R.id.members_my_profile_remove_location_button, redColor, whiteColor);

        // Length caps for the four free-text fields; the password has no pattern rule below, so
        // this cap is its only limit on this screen.
        setEditTextMaxLength(R.id.members_my_profile_username_edit_text, 15);
        setEditTextMaxLength(R.id.members_my_profile_password_edit_text, 20);
        setEditTextMaxLength(R.id.members_my_profile_email_edit_text, 100);
        setEditTextMaxLength(R.id.members_my_profile_about_you_edit_text, 400);

        // Add username validation
        mAwesomeValidation.addValidation(MemberMyProfileActivity.this, R.id.members_my_profile_username_edit_text, "^[^\\s@]+$", R.string.register_username_edit_text_format_error);
        // Together with the rule above, a username needs no whitespace or @ anywhere and, as
        // written, five or more letters, digits, whitespace, commas or hyphens from its start, so
        // "ab" fails the second rule and "alice" passes both.
        mAwesomeValidation.addValidation(MemberMyProfileActivity.this, R.id.members_my_profile_username_edit_text, "^[a-zA-Z0-9\\s,-]{5,}", R.string.register_username_edit_text_minimum_error);

        // Add email validation
        mAwesomeValidation.addValidation(MemberMyProfileActivity.this, R.id.members_my_profile_email_edit_text, Patterns.EMAIL_ADDRESS, R.string.register_email_edit_text_format_error);

        // Add gender validation
        addValidationToSpinner(mAwesomeValidation, this, R.id.members_my_profile_gender_spinner, getString(R.string.register_gender_spinner_placeholder).toLowerCase(), R.string.register_gender_spinner_required_error);

        // Add country validation
        addValidationToSpinner(mAwesomeValidation, this, R.id.members_my_profile_country_spinner, getString(R.string.register_country_spinner_placeholder).toLowerCase(), R.string.register_country_spinner_required_error);

        // Add sexuality validation
        addValidationToSpinner(mAwesomeValidation, this, R.id.members_my_profile_sexuality_spinner, getString(R.string.register_sexuality_spinner_placeholder).toLowerCase(), R.string.register_sexuality_spinner_required_error);

        // Add about you validation
        mAwesomeValidation.addValidation(MemberMyProfileActivity.this, R.id.members_my_profile_about_you_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.register_about_you_edit_text_required_error);

        // Add visible validation
        addValidationToSpinner(mAwesomeValidation, this, R.id.members_my_profile_visible_spinner, getString(R.string.members_my_profile_visible_spinner_placeholder).toLowerCase(), R.string.members_my_profile_visible_spinner_required_error);

        // The shared logo view is turned into a delete icon on this screen and becomes the delete
        // trigger.
        ImageView delete_image_view = findViewById(R.id.logo_Image_View);
        delete_image_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));

        // The confirmation dialog is built once here and reused for every tap on the delete icon.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.members_my_profile_delete_are_you_sure_title));
        builder.setMessage(getString(R.string.members_my_profile_delete_are_you_sure_message));

        builder.setPositiveButton(
                getString(R.string.members_my_profile_delete_are_you_sure_yes),
                new DialogInterface.OnClickListener() {
                    // Only an explicit yes starts the delete request; there is no other path to
                    // DeleteProfile in this class.
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteProfile();
                    }});

        builder.setNegativeButton(
                getString(R.string.members_my_profile_delete_are_you_sure_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No simply closes the dialog and leaves the profile untouched.
                        dialog.dismiss();
                    }});

        // The listener shows the same AlertDialog instance each time, so its title, message and
        // buttons never change after this point.
        AlertDialog alert = builder.create();
        delete_image_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.show();
            }
        });

        // Saves the edited details; validation runs inside UpdateDetails, not here.
        Button my_profile_update_standard_button = findViewById(R.id.members_my_profile_update_standard_button);
        my_profile_update_standard_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UpdateDetails();
            }
        });

        // Sends the device's current position; the same method is called again after the location
        // permission is granted.
        Button my_profile_update_location_button = findViewById(R.id.members_my_profile_update_location_button);
        my_profile_update_location_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UpdateLocation();
            }
        });

        // Clears the stored position on the service.
        Button my_profile_remove_location_button = findViewById(R.id.members_my_profile_remove_location_button);
        my_profile_remove_location_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                RemoveLocation();
            }
        });

        // The load dialog stays up across both nested requests; each of the five end points of the
        // load dismisses it.
        progressDialog = showProgressDialog(this, getString(R.string.members_my_profile_on_load_progress_dialog_text), progressDialog);

        // Retrofit call - make web call to the live service to get everything needed to populate the search spinners
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // First request: every option list needed to fill the profile spinners, keyed by appName.
        Call<ResponsePopulatePremiumMemberSearchViews> call = service.PopulateAuthenticatedSearchViews(appName);
        call.enqueue(new Callback<ResponsePopulatePremiumMemberSearchViews>() {
            @Override
            public void onResponse(Call<ResponsePopulatePremiumMemberSearchViews> call, Response<ResponsePopulatePremiumMemberSearchViews> response) {
                // Only HTTP 200 counts as success; any other status falls to the else branch and
                // shows the load failure alert.
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    ResponsePopulatePremiumMemberSearchViews populateAuthenticatedSearchViewsResponse = response.body();

                    // Nine lists come back; the visible, drink, smoke and children spinners are
                    // built locally from yes/no strings instead.
                    List<Gender> genders = populateAuthenticatedSearchViewsResponse.Genders;
                    List<Country> countries = populateAuthenticatedSearchViewsResponse.Countries;
                    List<Sexuality> sexualities = populateAuthenticatedSearchViewsResponse.Sexualities;
                    List<LookingFor> lookingFors = populateAuthenticatedSearchViewsResponse.LookingFor;
                    List<Relationship> relationships = populateAuthenticatedSearchViewsResponse.Relationships;
                    List<Occupation> occupations = populateAuthenticatedSearchViewsResponse.Occupations;
                    List<Ethnicity> ethnicities = populateAuthenticatedSearchViewsResponse.Ethnicities;
                    List<BodyType> bodyTypes = populateAuthenticatedSearchViewsResponse.BodyTypes;
                    List<Horoscope> horoscopes = populateAuthenticatedSearchViewsResponse.Horoscopes;

                    // Must be declared here to be referenced.
                    ArrayAdapter countriesArrayAdapter;
                    // Every spinner gets its placeholder at index 0; the spinner validators
                    // compare against the lowercased placeholder, and UpdateDetails treats
                    // position 0 as no answer.
                    ArrayList<String> countryNames = new ArrayList<String>();
                    countryNames.add(getString(R.string.register_country_spinner_placeholder));

                    // Names are added in server order after the placeholder, and the two steps
                    // below move United States to index 1: placeholder, Canada, United States,
                    // Zambia becomes placeholder, United States, Canada, Zambia.
                    for (Country country : countries) {
                        countryNames.add(country.getName());
                    }

                    // Remove United States
                    countryNames.remove(countryNames.indexOf("United States"));
                    // Add United States to the top of the list
                    countryNames.add(1, "United States");

                    // The returned adapter is kept because the profile callback later looks up the
                    // member's country by name with getPosition.
                    countriesArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_country_spinner, MemberMyProfileActivity.this, countryNames);

                    ArrayAdapter gendersArrayAdapter;
                    ArrayList<String> genderNames = new ArrayList<String>();
                    genderNames.add(getString(R.string.register_gender_spinner_placeholder));

                    for (Gender gender : genders) {
                        genderNames.add(gender.getName());
                    }

                    // Kept so the member's gender name can be turned into a spinner position.
                    gendersArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_gender_spinner, MemberMyProfileActivity.this, genderNames);

                    // Sexuality spinner
                    ArrayAdapter sexualitiesArrayAdapter;
                    ArrayList<String> sexualityNames = new ArrayList<String>();
                    sexualityNames.add(getString(R.string.register_sexuality_spinner_placeholder));

                    for (Sexuality sexuality : sexualities) {
                        sexualityNames.add(sexuality.getName());
                    }

                    // Kept so the member's sexuality name can be turned into a spinner position.
                    sexualitiesArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_sexuality_spinner, MemberMyProfileActivity.this, sexualityNames);

                    // Visible spinner
                    ArrayList<String> visibilityNames = new ArrayList<>();
                    // The order fixes the positions the profile callback selects by number: 0 is
                    // the placeholder, 1 is yes, 2 is no.
                    visibilityNames.add(getString(R.string.members_my_profile_visible_spinner_placeholder));
                    visibilityNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                    visibilityNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                    // No adapter is kept because the visible spinner is set by fixed index, not by
                    // name.
                    populateSpinnerWithStringArray(R.id.members_my_profile_visible_spinner, MemberMyProfileActivity.this, visibilityNames);

                    // Looking for spinner
                    ArrayAdapter lookingForArrayAdapter;
                    ArrayList<String> lookingForNames = new ArrayList<String>();
                    // Premium spinners use the search placeholders; leaving one at position 0
                    // sends an empty string for that field.
                    lookingForNames.add(getString(R.string.search_looking_for_spinner_placeholder));

                    for (LookingFor lookingFor : lookingFors) {
                        lookingForNames.add(lookingFor.getName());
                    }

                    // Kept to map the member's looking-for name to a position.
                    lookingForArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_looking_for_spinner, MemberMyProfileActivity.this, lookingForNames);

                    // Relationship spinner
                    ArrayAdapter relationshipArrayAdapter;
                    ArrayList<String> relationshipNames = new ArrayList<String>();
                    relationshipNames.add(getString(R.string.search_relationship_spinner_placeholder));

                    for (Relationship relationship : relationships) {
                        relationshipNames.add(relationship.getName());
                    }

                    // Kept to map the member's relationship name to a position.
                    relationshipArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_relationship_spinner, MemberMyProfileActivity.this, relationshipNames);

                    // Occupation spinner
                    ArrayAdapter occupationArrayAdapter;
                    ArrayList<String> occupationNames = new ArrayList<String>();
                    occupationNames.add(getString(R.string.search_occupation_spinner_placeholder));

                    for (Occupation occupation : occupations) {
                        occupationNames.add(occupation.getName());
                    }

                    // Kept to map the member's occupation name to a position.
                    occupationArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_occupation_spinner, MemberMyProfileActivity.this, occupationNames);

                    // Ethnicity spinner
                    ArrayAdapter ethnicityArrayAdapter;
                    ArrayList<String> ethnicityNames = new ArrayList<String>();
                    ethnicityNames.add(getString(R.string.search_ethnicity_spinner_placeholder));

                    for (Ethnicity ethnicity: ethnicities) {
                        ethnicityNames.add(ethnicity.getName());
                    }

                    // Kept to map the member's ethnicity name to a position.
                    ethnicityArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_ethnicity_spinner, MemberMyProfileActivity.this, ethnicityNames);

                    // Body type spinner
                    ArrayAdapter bodyTypeArrayAdapter;
                    ArrayList<String> bodyTypeNames = new ArrayList<String>();
                    bodyTypeNames.add(getString(R.string.search_body_type_spinner_placeholder));

                    for (BodyType bodyType: bodyTypes) {
                        bodyTypeNames.add(bodyType.getName());
                    }

                    // Kept to map the member's body type name to a position.
                    bodyTypeArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_body_type_spinner, MemberMyProfileActivity.this, bodyTypeNames);

                    // Horoscope spinner
                    ArrayAdapter horoscopeArrayAdapter;
                    ArrayList<String> horoscopeNames = new ArrayList<String>();
                    horoscopeNames.add(getString(R.string.search_horoscope_spinner_placeholder));

                    for (Horoscope horoscope: horoscopes) {
                        horoscopeNames.add(horoscope.getName());
                    }

                    // Kept to map the member's horoscope name to a position.
                    horoscopeArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_horoscope_spinner, MemberMyProfileActivity.this, horoscopeNames);

                    // Drink for spinner
                    ArrayAdapter drinkForArrayAdapter;
                    ArrayList<String> drinkForNames = new ArrayList<String>();
                    // Drink, smoke and children reuse the visible spinner's yes and no labels,
                    // which is what lets the True/False mapping in both directions compare against
                    // those two strings.
                    drinkForNames.add(getString(R.string.members_my_profile_drink_for_spinner_placeholder));
                    drinkForNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                    drinkForNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                    // Kept so a stored True or False, turned into the yes or no label, can be
                    // found by getPosition.
                    drinkForArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_drink_for_spinner, MemberMyProfileActivity.this, drinkForNames);

                    // Smoke spinner
                    ArrayAdapter smokeForArrayAdapter;
                    ArrayList<String> smokeForNames = new ArrayList<String>();
                    smokeForNames.add(getString(R.string.members_my_profile_smoke_for_spinner_placeholder));
                    smokeForNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                    smokeForNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                    // Kept for the same label lookup as the drink spinner.
                    smokeForArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_smoke_for_spinner, MemberMyProfileActivity.this, smokeForNames);

                    // Children spinner
                    ArrayAdapter childrenForArrayAdapter;
                    ArrayList<String> childrenForNames = new ArrayList<String>();
                    childrenForNames.add(getString(R.string.members_my_profile_children_for_spinner_placeholder));
                    childrenForNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                    childrenForNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                    // Kept for the same label lookup as the drink spinner.
                    childrenForArrayAdapter = populateSpinnerWithStringArray(R.id.members_my_profile_children_for_spinner, MemberMyProfileActivity.this, childrenForNames);

                    // Second request, made inside the first callback so that every adapter it
                    // needs already exists; it loads the profile of the signed-in username.
                    Call<User> getUserProfileCall = service.GetUserProfile(appName, currentUsername);

                    getUserProfileCall.enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            // On 200 the body fills every field; other codes show the same load
                            // failure alert as the first request.
                            if (response.code() == HttpsURLConnection.HTTP_OK) {
                                User user = response.body();

                                // Coordinates arrive as strings; an empty string or a zero written
                                // as "0" or "0.0" means the member has no stored location.
                                String latitude = user.getLatitude();
                                String longitude = user.getLongitude();

                                if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                    // For any other pair the remove button is shown and the text
                                    // view gets a readable place name built from the two strings.
                                    if(!latitude.equals("0.0") && !latitude.equals("0") && !longitude.equals("0.0") && !longitude.equals("0")) {
                                        Button remove_location_button = findViewById(R.id.members_my_profile_remove_location_button);
                                        remove_location_button.setVisibility(View.VISIBLE);

                                        TextView current_location_textview = findViewById(R.id.members_my_profile_current_location_textview);
                                        String cityStateCountryName = GetLocationString(latitude, longitude);

                                        current_location_textview.setText(cityStateCountryName);
                                    }
                                }

                                // The location section is revealed once the profile loads, whether
                                // or not a location is stored, so the update button is reachable
                                // either way.
                                LinearLayout location_linear_layout = findViewById(R.id.member_my_profile_location_linear_layout);
                                location_linear_layout.setVisibility(View.VISIBLE);

                                EditText username_edit_text = findViewById(R.id.members_my_profile_username_edit_text);
                                username_edit_text.setText(user.getUsername());

                                EditText email_edit_text = findViewById(R.id.members_my_profile_email_edit_text);
                                email_edit_text.setText(user.getEmail());

                                // ArrayAdapter.getPosition returns -1 when the name is not in the
                                // list, for example when the saved gender is missing from the
                                // fetched genders.
                                int itemGenderPosition = gendersArrayAdapter.getPosition(user.getGenderName());
                                Spinner gender_spinner = findViewById(R.id.members_my_profile_gender_spinner);
                                gender_spinner.setSelection(itemGenderPosition);

                                int itemCountryPosition = countriesArrayAdapter.getPosition(user.getCountryName());
                                Spinner country_spinner = findViewById(R.id.members_my_profile_country_spinner);
                                country_spinner.setSelection(itemCountryPosition);

                                int itemSexualityPosition = sexualitiesArrayAdapter.getPosition(user.getSexualityName());
                                Spinner sexuality_spinner = findViewById(R.id.members_my_profile_sexuality_spinner);
                                sexuality_spinner.setSelection(itemSexualityPosition);

                                EditText about_you_edit_text = findViewById(R.id.members_my_profile_about_you_edit_text);
                                about_you_edit_text.setText(user.getAboutMe());

                                EditText date_of_birth_edit_text = findViewById(R.id.members_my_profile_date_of_birth_picker);
                                // The patterns read as SimpleDateFormat notation: the stored
                                // timestamp form is turned into the MM/dd/yyyy form the picker
                                // shows, the reverse of what UpdateDetails sends.
                                date_of_birth_edit_text.setText(convertToAnotherDateFormat(user.getBirthday(), "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy"));

                                // Case-insensitive, so "True" and "true" select index 1 (yes); any
                                // other value, including "False", selects index 2 (no).
                                if(user.getVisible().toLowerCase().equals("true")) {
                                    Spinner visible_spinner = findViewById(R.id.members_my_profile_visible_spinner);
                                    visible_spinner.setSelection(1);
                                } else {
                                    Spinner visible_spinner = findViewById(R.id.members_my_profile_visible_spinner);
                                    visible_spinner.setSelection(2);
                                }

                                // Each premium field is only set when the profile has a value; an
                                // empty or null name leaves its spinner on the placeholder at
                                // index 0.
                                if (!TextUtils.isEmpty(user.getLookingForName())) {
                                    int itemLookForPosition = lookingForArrayAdapter.getPosition(user.getLookingForName());
                                    Spinner looking_for_spinner = findViewById(R.id.members_my_profile_looking_for_spinner);
                                    looking_for_spinner.setSelection(itemLookForPosition);
                                }

                                if (!TextUtils.isEmpty(user.getRelationshipName())) {
                                    int itemRelationshipPosition = relationshipArrayAdapter.getPosition(user.getRelationshipName());
                                    Spinner relationship_spinner = findViewById(R.id.members_my_profile_relationship_spinner);
                                    relationship_spinner.setSelection(itemRelationshipPosition);
                                }

                                if (!TextUtils.isEmpty(user.getOccupationName())) {
                                    int itemOccupationPosition = occupationArrayAdapter.getPosition(user.getOccupationName());
                                    Spinner occupation_spinner = findViewById(R.id.members_my_profile_occupation_spinner);
                                    occupation_spinner.setSelection(itemOccupationPosition);
                                }

                                if (!TextUtils.isEmpty(user.getEthnicityName())) {
                                    int itemEthnicityPosition = ethnicityArrayAdapter.getPosition(user.getEthnicityName());
                                    Spinner ethnicity_spinner = findViewById(R.id.members_my_profile_ethnicity_spinner);
                                    ethnicity_spinner.setSelection(itemEthnicityPosition);
                                }

                                if (!TextUtils.isEmpty(user.getBodyTypeName())) {
                                    int itemBodyTypePosition = bodyTypeArrayAdapter.getPosition(user.getBodyTypeName());
                                    Spinner body_type_spinner = findViewById(R.id.members_my_profile_body_type_spinner);
                                    body_type_spinner.setSelection(itemBodyTypePosition);
                                }

                                if (!TextUtils.isEmpty(user.getHoroscopeName())) {
                                    int itemHoroscopePosition = horoscopeArrayAdapter.getPosition(user.getHoroscopeName());
                                    Spinner horoscope_spinner = findViewById(R.id.members_my_profile_horoscope_spinner);
                                    horoscope_spinner.setSelection(itemHoroscopePosition);
                                }

                                if (!TextUtils.isEmpty(user.getDrinkName())) {
                                    // The service stores True or False, so the value is turned
                                    // into the yes or no label first; "TRUE" becomes yes and
                                    // anything else becomes no before the position lookup.
                                    String drink = user.getDrinkName().toLowerCase().equals("true") ? getString(R.string.members_my_profile_visible_spinner_yes) : getString(R.string.members_my_profile_visible_spinner_no);
                                    int itemDrinkPosition = drinkForArrayAdapter.getPosition(drink);
                                    Spinner drink_for_spinner = findViewById(R.id.members_my_profile_drink_for_spinner);
                                    drink_for_spinner.setSelection(itemDrinkPosition);
                                }

                                if (!TextUtils.isEmpty(user.getSmokeName())) {
                                    // Same True/False to label mapping as drink.
                                    String smoke = user.getSmokeName().toLowerCase().equals("true") ? getString(R.string.members_my_profile_visible_spinner_yes) : getString(R.string.members_my_profile_visible_spinner_no);
                                    int itemSmokePosition = smokeForArrayAdapter.getPosition(smoke);
                                    Spinner smoke_for_spinner = findViewById(R.id.members_my_profile_smoke_for_spinner);
                                    smoke_for_spinner.setSelection(itemSmokePosition);
                                }

                                if (!TextUtils.isEmpty(user.getChildrenName())) {
                                    // Same True/False to label mapping as drink.
                                    String children = user.getChildrenName().toLowerCase().equals("true") ? getString(R.string.members_my_profile_visible_spinner_yes) : getString(R.string.members_my_profile_visible_spinner_no);
                                    int itemChildrenPosition = childrenForArrayAdapter.getPosition(children);
                                    Spinner children_for_spinner = findViewById(R.id.members_my_profile_children_for_spinner);
                                    children_for_spinner.setSelection(itemChildrenPosition);
                                }

                                // Turn off the onload progress dialog
                                progressDialog.dismiss();

                            } else {
                                // Non-200 profile response: the form is left with only the option
                                // lists filled.
                                String onLoadFailureTitle = getString(R.string.members_my_profile_on_load_progress_title_failure_text);
                                String failureMessage = getString(R.string.members_my_profile_on_load_progress_message_failure_text);

                                showAlertDialog(MemberMyProfileActivity.this, onLoadFailureTitle, failureMessage, false, true);

                                // Turn off the onload progress dialog
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            // Network or conversion failure on the profile request gets the same
                            // alert as a non-200 status.
                            String onLoadFailureTitle = getString(R.string.members_my_profile_on_load_progress_title_failure_text);
                            String failureMessage = getString(R.string.members_my_profile_on_load_progress_message_failure_text);

                            showAlertDialog(MemberMyProfileActivity.this, onLoadFailureTitle, failureMessage, false, true);

                            // Turn off the onload progress dialog
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // Non-200 on the option lists: the profile request is never made.
                    String onLoadFailureTitle = getString(R.string.members_my_profile_on_load_progress_title_failure_text);
                    String failureMessage = getString(R.string.members_my_profile_on_load_progress_message_failure_text);

                    showAlertDialog(MemberMyProfileActivity.this, onLoadFailureTitle, failureMessage, false, true);

                    // Turn off the onload progress dialog
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponsePopulatePremiumMemberSearchViews> call, Throwable t) {
                // Failure on the option-list request; the profile request is never made.
                String onLoadFailureTitle = getString(R.string.members_my_profile_on_load_progress_title_failure_text);
                String failureMessage = getString(R.string.members_my_profile_on_load_progress_message_failure_text);

                showAlertDialog(MemberMyProfileActivity.this, onLoadFailureTitle, failureMessage, false, true);

                // Turn off the onload progress dialog
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Validates the form, reads every field, sends one update request and, on success, makes the
     * new username and email the identity for later requests from this screen.
     */
    public void UpdateDetails() {
        // Start validation
        boolean validateCorrect = mAwesomeValidation.validate();

        // Nothing is sent unless every registered rule passes; validate() also marks the failing
        // fields.
        if(validateCorrect) {
            final String username = ((EditText) findViewById(R.id.members_my_profile_username_edit_text)).getText().toString();
            final String password = ((EditText) findViewById(R.id.members_my_profile_password_edit_text)).getText().toString();
            final String email = ((EditText) findViewById(R.id.members_my_profile_email_edit_text)).getText().toString();
            // Picker text is re-formatted before sending, for example 03/14/1990 becomes 14 March
            // 1990 under these patterns.
            final String dateOfBirth = convertToAnotherDateFormat(((EditText) findViewById(R.id.members_my_profile_date_of_birth_picker)).getText().toString(), "MM/dd/yyyy", "dd MMMM yyyy");
            final String gender = ((Spinner) findViewById(R.id.members_my_profile_gender_spinner)).getSelectedItem().toString();
            final String country = ((Spinner) findViewById(R.id.members_my_profile_country_spinner)).getSelectedItem().toString();
            final String sexuality = ((Spinner) findViewById(R.id.members_my_profile_sexuality_spinner)).getSelectedItem().toString();
            final String aboutMe = ((EditText) findViewById(R.id.members_my_profile_about_you_edit_text)).getText().toString();
            // Compares against the yes label, so yes sends "True" and both no and the placeholder
            // send "False".
            final String visible = ((Spinner) findViewById(R.id.members_my_profile_visible_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False";

            // Position 0 is the placeholder, so an untouched premium spinner sends an empty string
            // rather than its placeholder text.
            final String lookingFor = ((Spinner) findViewById(R.id.members_my_profile_looking_for_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_looking_for_spinner)).getSelectedItem().toString() : "";

            final String relationship = ((Spinner) findViewById(R.id.members_my_profile_relationship_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_relationship_spinner)).getSelectedItem().toString() : "";

            final String occupation = ((Spinner) findViewById(R.id.members_my_profile_occupation_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_occupation_spinner)).getSelectedItem().toString() : "";

            final String ethnicity = ((Spinner) findViewById(R.id.members_my_profile_ethnicity_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_ethnicity_spinner)).getSelectedItem().toString() : "";

            final String bodyType = ((Spinner) findViewById(R.id.members_my_profile_body_type_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_body_type_spinner)).getSelectedItem().toString() : "";

            final String horoscope = ((Spinner) findViewById(R.id.members_my_profile_horoscope_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_horoscope_spinner)).getSelectedItem().toString() : "";

            // Nested ternary with three outcomes: position 0 gives "", the yes label gives "True",
            // and any other choice gives "False".
            final String drink = ((Spinner) findViewById(R.id.members_my_profile_drink_for_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_drink_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False" : "";

            final String smoke = ((Spinner) findViewById(R.id.members_my_profile_smoke_for_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_smoke_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False" : "";

            final String children = ((Spinner) findViewById(R.id.members_my_profile_children_for_spinner)).getSelectedItemPosition() != 0 ? ((Spinner) findViewById(R.id.members_my_profile_children_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False" : "";

            // Check whether any premium details
            boolean haveEnteredAtLeastOnePremiumProfileDetail = (!TextUtils.isEmpty(lookingFor) || !TextUtils.isEmpty(relationship) || !TextUtils.isEmpty(occupation)
                    || !TextUtils.isEmpty(ethnicity) || !TextUtils.isEmpty(bodyType) || !TextUtils.isEmpty(horoscope)
                    || !TextUtils.isEmpty(drink) || !TextUtils.isEmpty(smoke) || !TextUtils.isEmpty(children)) && premiumMember;

            // Replaces the stored dialog with the update dialog; the callbacks below dismiss it.
            progressDialog = showProgressDialog(this, getString(R.string.members_my_profile_update_button_progress_dialog_text), progressDialog);

            // Retrofit call - send the updated profile details to the live service
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // currentUsername and currentEmail identify the existing account while username and
            // email carry the possibly changed values, so the order of these arguments matters.
            Call<Void> call = service.UpdateProfile(appName, basicAuthorization, currentUsername, currentEmail, username, password, email, dateOfBirth, gender, country, sexuality, aboutMe, visible, lookingFor, relationship, occupation, ethnicity, bodyType, horoscope, drink, smoke, children);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only 200 updates local state; any other status leaves the stored username
                    // and email as they were.
                    if(response.code() == HttpsURLConnection.HTTP_OK) {
                        // Update the following details in Shared Preferences.
                        sharedPreferencesEditor.putString("Username", username);
                        // Written along with Username so a later launch reads the new values.
                        sharedPreferencesEditor.putString("Email", email);

                        // commit() writes synchronously, so the preferences hold the new values
                        // before the dialog and menu updates below.
                        sharedPreferencesEditor.commit();

                        // The next calls on this screen act as the updated member
                        currentUsername = username;
                        // Later update, location and delete calls from this screen must use the
                        // new identity, so both fields are updated in memory as well.
                        currentEmail = email;
                        // Rebuilt from the new username and the unchanged token, giving "Basic
                        // alice:" followed by the token for username alice.
                        basicAuthorization = "Basic " + currentUsername + ":" + token;

                        String successTitle = getString(R.string.members_my_profile_update_button_title_success_text);
                        String successMessage = getString(R.string.members_my_profile_update_button_message_success_text);
                        // Success alert; the true flag separates it from the failure alerts, which
                        // pass false.
                        showAlertDialog(MemberMyProfileActivity.this, successTitle, successMessage, true, true);

                        // Update the My Profile menu item in the navigational view
                        NavigationView navigationView = findViewById(R.id.nav_view);
                        // The drawer menu is looked up here to refresh the My Profile item.
                        Menu menu = navigationView.getMenu();

                        // At least one premium profile detail was entered
                        if (haveEnteredAtLeastOnePremiumProfileDetail) {
                            // Premium member who filled at least one premium field: the plain
                            // title is restored with no badge set here.
                            menu.findItem(R.id.nav_my_profile).setTitle(getString(R.string.nav_my_profile_title));
                        } else if (premiumMember) {
                            // Premium member who left every premium field empty: the title is
                            // reset and a "!" badge is set on the item; members without premium
                            // get neither change.
                            menu.findItem(R.id.nav_my_profile).setTitle(getString(R.string.nav_my_profile_title));

                            MenuItem myProfileMenuItem = menu.findItem(R.id.nav_my_profile);
                            setBadge(myProfileMenuItem, "!");
                        }
                    } else {
                        // Default failure text, used as is when the error body cannot be read.
                        String failureTitle = getString(R.string.members_my_profile_update_button_title_failure_text);
                        String failureMessage = getString(R.string.members_my_profile_update_button_message_failure_text);

                        try {
                            // When the error body is JSON with a Message field, that server text
                            // replaces the default message; a parse or read error keeps the
                            // default.
                            JSONObject errorJsonObject = new JSONObject(response.errorBody().string());
                            failureMessage = errorJsonObject.getString("Message");
                        } catch (JSONException | IOException e){}

                        // Shown for every non-200 status; the progress dialog is dismissed after
                        // this branch either way.
                        showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);
                    }

                    // Turn off the progress dialog
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // Transport failure gets the default failure text, since there is no error
                    // body to read.
                    String failureTitle = getString(R.string.members_my_profile_update_button_title_failure_text);
                    String failureMessage = getString(R.string.members_my_profile_update_button_message_failure_text);

                    showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);

                    // Turn off the progress dialog
                    progressDialog.dismiss();
                }
            });

        } else {
            // Validation failed; the date field is handled separately because none of the rules
            // above is registered on it.
            final EditText dateOfBirth = (EditText) findViewById(R.id.members_my_profile_date_of_birth_picker);

            if(!TextUtils.isEmpty(dateOfBirth.getText())) {
                // Reset the form to black now.
                dateOfBirth.setError(null);
                // A filled date has its error marker removed and its text set back to black, while
                // an empty date keeps whatever state it has.
                dateOfBirth.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Reached after a location permission request; requestCode is not checked, so any permission
     * result lands here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked; a grant retries the location update straight away.
            UpdateLocation();
        } else {
            // A denial or a cancelled request with empty arrays both end in this alert.
            showAlertDialog(this, getString(R.string.members_my_profile_deny_location_button_title_failure_text), getString(R.string.members_my_profile_deny_location_button_message_failure_text), false, true);
        }
    }

    /**
     * Reads the device position through GpsTracker and, when both coordinates are non-zero, sends
     * them to the service and shows the place name.
     */
    public void UpdateLocation() {
        // create class object
        gpsTracker = new GpsTracker(MemberMyProfileActivity.this);

        // Exactly 0.0 in either coordinate is treated as no fix; then nothing is sent and no
        // message is shown.
        Boolean latitudeCoordinatesAvailable = (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0);

        // check if GPS enabled
        if(gpsTracker.canGetLocation() && latitudeCoordinatesAvailable) {
            // Read once more and captured as finals so the callback shows the same values that
            // were sent.
            final double latitude = gpsTracker.getLatitude();
            final double longitude = gpsTracker.getLongitude();

            // Repeats the zero check on the values actually sent.
            if(latitude != 0.0 && longitude != 0.0) {
                // Shares the progress dialog field with the other flows.
                progressDialog = showProgressDialog(this, getString(R.string.members_my_profile_update_location_button_progress_dialog_text), progressDialog);

                // Retrofit call - send the current location to the live service
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // Coordinates go as decimal strings, for example 51.5 becomes "51.5".
                Call<Void> call = service.UpdateLocation(appName, basicAuthorization, currentUsername, Double.toString(latitude), Double.toString(longitude));
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On 200 the remove button appears and the text shows the place built from
                        // the sent coordinates; the displayed text is not changed on failure.
                        if(response.code() == HttpsURLConnection.HTTP_OK) {
                            Button remove_location_button = findViewById(R.id.members_my_profile_remove_location_button);
                            remove_location_button.setVisibility(View.VISIBLE);

                            TextView current_location_textview = findViewById(R.id.members_my_profile_current_location_textview);
                            // Uses the same string form that was sent, so the display matches what
                            // the service stored.
                            String locationString = GetLocationString(Double.toString(latitude), Double.toString(longitude));
                            current_location_textview.setText(locationString);
                        } else {
                            // Non-200: the old location text and button state are left as they
                            // were.
                            String failureTitle = getString(R.string.members_my_profile_update_location_button_title_failure_text);
                            String failureMessage = getString(R.string.members_my_profile_update_location_button_message_failure_text);

                            showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);
                        }

                        // Turn off the progress dialog
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Transport failure gets the same alert as a non-200 status.
                        String failureTitle = getString(R.string.members_my_profile_update_location_button_title_failure_text);
                        String failureMessage = getString(R.string.members_my_profile_update_location_button_message_failure_text);

                        showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);

                        // Turn off the progress dialog
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Clears the member's location by sending empty coordinates through the same endpoint that
     * UpdateLocation uses.
     */
    public void RemoveLocation() {
        progressDialog = showProgressDialog(this, getString(R.string.members_my_profile_remove_location_button_progress_dialog_text), progressDialog);

        // Retrofit call - clear the stored location on the live service
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Two empty strings are the clearing signal; the profile loader treats empty coordinates
        // as no location.
        Call<Void> call = service.UpdateLocation(appName, basicAuthorization, currentUsername, "", "");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only 200 changes the screen; it then matches what a fresh load shows with no
                // location.
                if(response.code() == HttpsURLConnection.HTTP_OK) {
                    Button remove_location_button = findViewById(R.id.members_my_profile_remove_location_button);
                    // GONE rather than INVISIBLE, so the button takes no space until a location is
                    // set again.
                    remove_location_button.setVisibility(View.GONE);

                    TextView current_location_textview = findViewById(R.id.members_my_profile_current_location_textview);
                    // Resets the text to the default current-location string from resources.
                    current_location_textview.setText(R.string.members_my_profile_update_location_current_location_text);
                } else {
                    // Non-200: the button and location text stay as they were.
                    String failureTitle = getString(R.string.members_my_profile_remove_location_button_title_failure_text);
                    String failureMessage = getString(R.string.members_my_profile_remove_location_button_message_failure_text);

                    showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);
                }

                // Turn off the progress dialog
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failure gets the same alert as a non-200 status.
                String failureTitle = getString(R.string.members_my_profile_remove_location_button_title_failure_text);
                String failureMessage = getString(R.string.members_my_profile_remove_location_button_message_failure_text);

                showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);

                // Turn off the progress dialog
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Deletes the account on the service and, on success, removes the stored sign-in keys and
     * opens the home screen.
     */
    public void DeleteProfile() {
        progressDialog = showProgressDialog(this, getString(R.string.members_my_profile_delete_button_progress_dialog_text), progressDialog);

        // Retrofit call - delete the profile on the live service
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // Identified by the current username and authorization, which reflect any username change
        // saved earlier from this screen.
        Call<Void> call = service.DeleteProfile(appName, basicAuthorization, currentUsername);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Local data is only removed after a 200, so a failed delete leaves the member
                // signed in.
                if(response.code() == HttpsURLConnection.HTTP_OK) {
                    // Remove all Share Preferences required to access MyActivity.
                    sharedPreferencesEditor.remove("Username");
                    sharedPreferencesEditor.remove("Email");
                    sharedPreferencesEditor.remove("Token");
                    sharedPreferencesEditor.remove("FirebaseToken");
                    sharedPreferencesEditor.remove("Premium");
                    sharedPreferencesEditor.remove("Verified");
                    // Six keys are removed and written synchronously before the home screen
                    // starts, so anything reading them there sees the member as signed out.
                    sharedPreferencesEditor.commit();

                    // Go to the Home Activity.
                    Intent intent = new Intent(MemberMyProfileActivity.this, HomeActivity.class);

                    // Starts the home screen with a plain intent; no flags are set here.
                    startActivity(intent);
                } else {
                    // Non-200: nothing local is removed and the member stays on this screen.
                    String failureTitle = getString(R.string.members_my_profile_delete_button_title_failure_text);
                    String failureMessage = getString(R.string.members_my_profile_delete_button_message_failure_text);

                    showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);
                }

                // Turn off the progress dialog
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failure gets the same alert as a non-200 status.
                String failureTitle = getString(R.string.members_my_profile_delete_button_title_failure_text);
                String failureMessage = getString(R.string.members_my_profile_delete_button_message_failure_text);

                showAlertDialog(MemberMyProfileActivity.this, failureTitle, failureMessage, false, true);

                // Turn off the progress dialog
                progressDialog.dismiss();
            }
        });
    }
}
