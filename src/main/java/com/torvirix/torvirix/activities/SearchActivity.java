/*
 * Builds a search form whose dropdowns are filled from a server, then turns the chosen labels back
 * into server ids and passes them to the home screen as JSON. onCreate fills the age ranges
 * locally, shows a progress dialog and sends one of two requests depending on premiumMember.
 * Non-premium members get country, gender and sexuality only, and the layout is tightened around
 * the missing fields. Premium members get many more lists, plus a profile request that decides
 * whether the distance filter appears. The response object kept from that request is what Search()
 * later walks to map each selected name to its id, so Search works from whatever the load has
 * stored by the time the button is pressed.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.BodyType;
import com.torvirix.torvirix.models.Country;
import com.torvirix.torvirix.models.Distance;
import com.torvirix.torvirix.models.Ethnicity;
import com.torvirix.torvirix.models.Gender;
import com.torvirix.torvirix.models.Horoscope;
import com.torvirix.torvirix.models.LookingFor;
import com.torvirix.torvirix.models.Occupation;
import com.torvirix.torvirix.models.Relationship;
import com.torvirix.torvirix.models.ResponsePopulateNotPremiumMemberSearchViews;
import com.torvirix.torvirix.models.ResponsePopulatePremiumMemberSearchViews;
import com.torvirix.torvirix.models.Search;
import com.torvirix.torvirix.models.Sexuality;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that gathers search filters. The drawer, theme colours, premiumMember flag,
 * navigationView and the spinner and dialog helpers used here are all inherited from BaseActivity.
 */
public class SearchActivity extends BaseActivity {

    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * Created in onCreate and dismissed by whichever callback ends the load. On the premium path
     * it stays up across both chained requests.
     */
    ProgressDialog progressDialog;
    /**
     * Kept from the non-premium load, and stays null until a 200 reply arrives. Search() scans its
     * Genders, Sexualities and Countries to turn selected names back into ids.
     */
    ResponsePopulateNotPremiumMemberSearchViews responsePopulateNotPremiumMemberSearchViews;
    /**
     * Premium counterpart, also null until a 200 reply arrives. It holds every list Search() maps
     * back to ids, including distances and the profile-detail lists.
     */
    ResponsePopulatePremiumMemberSearchViews responsePopulatePremiumMemberSearchViews;

    /**
     * Sets up the drawer, banner, title and button colours, fills the spinners and wires the
     * search button. The server lists arrive asynchronously, so the spinners that depend on them
     * stay empty until a callback runs. The search button is already clickable once this method
     * returns.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        loadAdMobBanner(R.id.bannerAd);
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_search_title);
        // Marks the search entry in the drawer menu as the current screen.
        navigationView.getMenu().findItem(R.id.nav_search).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);
        setButtonTheme(R.id.search_button, primaryColor, secondaryColor);

        // Start-age options run upward 18, 19 … 99, which is 82 entries. The end-age list below
        // runs downward 99 … 18, so the first entry of each spinner together gives the widest
        // range, 18 to 99.
        ArrayList<String> startAgeOptions = new ArrayList<String>();
        for (int i = 18; i <= 99; i++) {
            startAgeOptions.add(String.valueOf(i));
        }
        populateSpinnerWithStringArray(R.id.search_start_age_spinner, this, startAgeOptions);
        ArrayList<String> endAgeOptions = new ArrayList<String>();
        for (int i = 99; i >= 18; i--) {
            endAgeOptions.add(String.valueOf(i));
        }
        populateSpinnerWithStringArray(R.id.search_end_age_spinner, this, endAgeOptions);
        // The helper receives the current field and returns the dialog to keep. Every response and
        // failure path below dismisses this same dialog.
        progressDialog = showProgressDialog(this, getString(R.string.search_on_load_progress_dialog_text),
                progressDialog);
        // One service instance serves both the list request and, on the premium path, the
        // follow-up profile request.
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        if (!premiumMember) {
            // Re-anchors the sexuality spinner directly under the country spinner, and the search
            // button under the sexuality spinner, each with a 42 pixel top margin. This closes the
            // space left by spinners that stay hidden for non-premium members. Clearing TOP first
            // drops the old top constraint before the new one is set.
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = findViewById(R.id.search_constraint_layout);
            constraintSet.clone(constraintLayout);
            constraintSet.clear(R.id.search_sexuality_spinner, ConstraintSet.TOP);
            constraintSet.connect(R.id.search_sexuality_spinner, ConstraintSet.TOP,
                    R.id.search_country_spinner, ConstraintSet.BOTTOM, 42);
            constraintSet.applyTo(constraintLayout);
            constraintSet.clear(R.id.search_button, ConstraintSet.TOP);
            constraintSet.connect(R.id.search_button, ConstraintSet.TOP,
                    R.id.search_sexuality_spinner, ConstraintSet.BOTTOM, 42);
            // The set still holds the first change, so this second applyTo writes both anchors to
            // the layout.
            constraintSet.applyTo(constraintLayout);
            // Requests only the three lists the non-premium form uses, passing the app name.
            Call<ResponsePopulateNotPremiumMemberSearchViews> populateSearchViewsCall =
                    service.PopulateUnauthenticatedSearchViews(BaseActivity.appName);
            populateSearchViewsCall.enqueue(new Callback<ResponsePopulateNotPremiumMemberSearchViews>() {
                @Override
                public void onResponse(Call<ResponsePopulateNotPremiumMemberSearchViews> call,
                                       Response<ResponsePopulateNotPremiumMemberSearchViews> response) {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, skips the filling and shows the failure alert.
                    if (response.code() == 200) {
                        responsePopulateNotPremiumMemberSearchViews = response.body();
                        ArrayList<String> countryOptions = new ArrayList<String>();
                        // Each list starts with a localized placeholder at index 0. Search()
                        // treats a label containing that text as no filter and sends an empty id.
                        countryOptions.add(getString(R.string.search_country_spinner_placeholder));
                        for (Country country : responsePopulateNotPremiumMemberSearchViews.Countries) {
                            countryOptions.add(country.getName());
                        }
                        // Moves the "United States" entry to index 1, just after the placeholder.
                        // Because indexOf returns the first match, only that one is moved.
                        // Example: [placeholder, Albania, United States, Zambia] becomes
                        // [placeholder, United States, Albania, Zambia].
                        countryOptions.remove(countryOptions.indexOf("United States"));
                        countryOptions.add(1, "United States");
                        populateSpinnerWithStringArray(R.id.search_country_spinner, SearchActivity.this, countryOptions);
                        ArrayList<String> genderOptions = new ArrayList<String>();
                        genderOptions.add(getString(R.string.search_gender_spinner_placeholder));
                        for (Gender gender : responsePopulateNotPremiumMemberSearchViews.Genders) {
                            genderOptions.add(gender.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_gender_spinner, SearchActivity.this, genderOptions);
                        ArrayList<String> sexualityOptions = new ArrayList<String>();
                        sexualityOptions.add(getString(R.string.search_sexuality_spinner_placeholder));
                        for (Sexuality sexuality : responsePopulateNotPremiumMemberSearchViews.Sexualities) {
                            sexualityOptions.add(sexuality.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_sexuality_spinner, SearchActivity.this, sexualityOptions);

                        // Dismissed only after all three spinners are filled.
                        progressDialog.dismiss();
                    } else {
                        // A non-200 reply leaves every spinner empty and reports the load failure.
                        showAlertDialog(SearchActivity.this,
                                getString(R.string.search_on_load_progress_title_failure_text),
                                getString(R.string.search_on_load_progress_message_failure_text),
                                false, true);
                        progressDialog.dismiss();
                    }
                }

                // Network or conversion failure shows the same alert as a non-200 reply, and the
                // spinners stay unfilled.
                @Override
                public void onFailure(Call<ResponsePopulateNotPremiumMemberSearchViews> call, Throwable t) {
                    showAlertDialog(SearchActivity.this,
                            getString(R.string.search_on_load_progress_title_failure_text),
                            getString(R.string.search_on_load_progress_message_failure_text),
                            false, true);
                    progressDialog.dismiss();
                }
            });
        } else {
            // Premium members get nine extra spinners, switched to VISIBLE here before their
            // contents arrive. The distance spinner is not among them; it is shown only after the
            // profile check further down.
            Spinner lookingForSpinner = findViewById(R.id.search_looking_for_spinner);
            lookingForSpinner.setVisibility(View.VISIBLE);
            Spinner relationshipSpinner = findViewById(R.id.search_relationship_spinner);
            relationshipSpinner.setVisibility(View.VISIBLE);
            Spinner occupationSpinner = findViewById(R.id.search_occupation_spinner);
            occupationSpinner.setVisibility(View.VISIBLE);
            Spinner ethnicitySpinner = findViewById(R.id.search_ethnicity_spinner);
            ethnicitySpinner.setVisibility(View.VISIBLE);
            Spinner bodyTypeSpinner = findViewById(R.id.search_body_type_spinner);
            bodyTypeSpinner.setVisibility(View.VISIBLE);
            Spinner horoscopeSpinner = findViewById(R.id.search_horoscope_spinner);
            horoscopeSpinner.setVisibility(View.VISIBLE);
            Spinner drinkSpinner = findViewById(R.id.search_drink_for_spinner);
            drinkSpinner.setVisibility(View.VISIBLE);
            Spinner smokeSpinner = findViewById(R.id.search_smoke_for_spinner);
            smokeSpinner.setVisibility(View.VISIBLE);
            Spinner childrenSpinner = findViewById(R.id.search_children_for_spinner);
            childrenSpinner.setVisibility(View.VISIBLE);
            // Asks for the full set of lists used by the premium form, passing the app name.
            Call<ResponsePopulatePremiumMemberSearchViews> populateSearchViewsCall =
                    service.PopulateAuthenticatedSearchViews(BaseActivity.appName);
            populateSearchViewsCall.enqueue(new Callback<ResponsePopulatePremiumMemberSearchViews>() {
                @Override
                public void onResponse(Call<ResponsePopulatePremiumMemberSearchViews> call,
                                       Response<ResponsePopulatePremiumMemberSearchViews> response) {
                    // As on the other path, only 200 is treated as success. The profile request is
                    // chained inside this branch, so it never starts unless the lists load.
                    if (response.code() == 200) {
                        responsePopulatePremiumMemberSearchViews = response.body();
                        // Country, gender and sexuality are filled the same way as on the
                        // non-premium path, including the United States move, but read from the
                        // premium response.
                        ArrayList<String> countryOptions = new ArrayList<String>();
                        countryOptions.add(getString(R.string.search_country_spinner_placeholder));
                        for (Country country : responsePopulatePremiumMemberSearchViews.Countries) {
                            countryOptions.add(country.getName());
                        }
                        countryOptions.remove(countryOptions.indexOf("United States"));
                        countryOptions.add(1, "United States");
                        populateSpinnerWithStringArray(R.id.search_country_spinner, SearchActivity.this, countryOptions);
                        ArrayList<String> genderOptions = new ArrayList<String>();
                        genderOptions.add(getString(R.string.search_gender_spinner_placeholder));
                        for (Gender gender : responsePopulatePremiumMemberSearchViews.Genders) {
                            genderOptions.add(gender.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_gender_spinner, SearchActivity.this, genderOptions);
                        ArrayList<String> sexualityOptions = new ArrayList<String>();
                        sexualityOptions.add(getString(R.string.search_sexuality_spinner_placeholder));
                        for (Sexuality sexuality : responsePopulatePremiumMemberSearchViews.Sexualities) {
                            sexualityOptions.add(sexuality.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_sexuality_spinner, SearchActivity.this, sexualityOptions);
                        // Distance entries show their friendly name. Search() later matches on
                        // that same friendly name when picking the distance id.
                        ArrayList<String> distanceOptions = new ArrayList<String>();
                        distanceOptions.add(getString(R.string.search_distance_spinner_placeholder));
                        for (Distance distance : responsePopulatePremiumMemberSearchViews.Distances) {
                            distanceOptions.add(distance.getFriendlyDistanceName());
                        }
                        populateSpinnerWithStringArray(R.id.search_distance_spinner, SearchActivity.this, distanceOptions);
                        // Looking-for, relationship, occupation, ethnicity, body type and
                        // horoscope lists below all follow one shape: placeholder first, then the
                        // server names in response order.
                        ArrayList<String> lookingForOptions = new ArrayList<String>();
                        lookingForOptions.add(getString(R.string.search_looking_for_spinner_placeholder));
                        for (LookingFor lookingFor : responsePopulatePremiumMemberSearchViews.LookingFor) {
                            lookingForOptions.add(lookingFor.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_looking_for_spinner, SearchActivity.this, lookingForOptions);
                        ArrayList<String> relationshipOptions = new ArrayList<String>();
                        relationshipOptions.add(getString(R.string.search_relationship_spinner_placeholder));
                        for (Relationship relationship : responsePopulatePremiumMemberSearchViews.Relationships) {
                            relationshipOptions.add(relationship.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_relationship_spinner, SearchActivity.this, relationshipOptions);
                        ArrayList<String> occupationOptions = new ArrayList<String>();
                        occupationOptions.add(getString(R.string.search_occupation_spinner_placeholder));
                        for (Occupation occupation : responsePopulatePremiumMemberSearchViews.Occupations) {
                            occupationOptions.add(occupation.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_occupation_spinner, SearchActivity.this, occupationOptions);
                        ArrayList<String> ethnicityOptions = new ArrayList<String>();
                        ethnicityOptions.add(getString(R.string.search_ethnicity_spinner_placeholder));
                        for (Ethnicity ethnicity : responsePopulatePremiumMemberSearchViews.Ethnicities) {
                            ethnicityOptions.add(ethnicity.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_ethnicity_spinner, SearchActivity.this, ethnicityOptions);
                        ArrayList<String> bodyTypeOptions = new ArrayList<String>();
                        bodyTypeOptions.add(getString(R.string.search_body_type_spinner_placeholder));
                        for (BodyType bodyType : responsePopulatePremiumMemberSearchViews.BodyTypes) {
                            bodyTypeOptions.add(bodyType.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_body_type_spinner, SearchActivity.this, bodyTypeOptions);
                        ArrayList<String> horoscopeOptions = new ArrayList<String>();
                        horoscopeOptions.add(getString(R.string.search_horoscope_spinner_placeholder));
                        for (Horoscope horoscope : responsePopulatePremiumMemberSearchViews.Horoscopes) {
                            horoscopeOptions.add(horoscope.getName());
                        }
                        populateSpinnerWithStringArray(R.id.search_horoscope_spinner, SearchActivity.this, horoscopeOptions);
                        // Drink, smoke and children are not server lists. Each offers placeholder,
                        // yes and no, reusing the profile screen's yes and no strings. Search()
                        // turns yes into "True" and any other non-placeholder choice into "False".
                        ArrayList<String> drinkOptions = new ArrayList<String>();
                        drinkOptions.add(getString(R.string.search_drink_for_spinner_placeholder));
                        drinkOptions.add(getString(R.string.members_my_profile_visible_spinner_yes));
                        drinkOptions.add(getString(R.string.members_my_profile_visible_spinner_no));
                        populateSpinnerWithStringArray(R.id.search_drink_for_spinner, SearchActivity.this, drinkOptions);
                        ArrayList<String> smokeOptions = new ArrayList<String>();
                        smokeOptions.add(getString(R.string.search_smoke_for_spinner_placeholder));
                        smokeOptions.add(getString(R.string.members_my_profile_visible_spinner_yes));
                        smokeOptions.add(getString(R.string.members_my_profile_visible_spinner_no));
                        populateSpinnerWithStringArray(R.id.search_smoke_for_spinner, SearchActivity.this, smokeOptions);
                        ArrayList<String> childrenOptions = new ArrayList<String>();
                        childrenOptions.add(getString(R.string.search_children_for_spinner_placeholder));
                        childrenOptions.add(getString(R.string.members_my_profile_visible_spinner_yes));
                        childrenOptions.add(getString(R.string.members_my_profile_visible_spinner_no));
                        populateSpinnerWithStringArray(R.id.search_children_for_spinner, SearchActivity.this, childrenOptions);

                        // Fetches the current user's profile to decide whether the distance filter
                        // applies. The progress dialog stays up until this call finishes, so the
                        // premium load ends only here.
                        Call<User> myProfileCall = service.GetUserProfile(BaseActivity.appName,
                                BaseActivity.currentUsername);
                        myProfileCall.enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                if (response.code() == 200) {
                                    User user = response.body();
                                    String latitude = user.getLatitude();
                                    String longitude = user.getLongitude();
                                    // Shows the distance spinner only when both coordinates are
                                    // non-empty and neither is the literal "0" or "0.0". For
                                    // example, latitude "51.5" with longitude "0" keeps it hidden.
                                    // The spinner was already filled above, so this changes only
                                    // its visibility.
                                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) &&
                                            !latitude.equals("0.0") && !latitude.equals("0") &&
                                            !longitude.equals("0.0") && !longitude.equals("0")) {
                                        Spinner distanceSpinner = findViewById(R.id.search_distance_spinner);
                                        distanceSpinner.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-200 profile reply shows the load-failure alert even
                                    // though every list is already filled, and the distance
                                    // spinner stays hidden.
                                    showAlertDialog(SearchActivity.this,
                                            getString(R.string.search_on_load_progress_title_failure_text),
                                            getString(R.string.search_on_load_progress_message_failure_text),
                                            false, true);
                                }
                                // Placed after the if/else so the dialog is dismissed for both
                                // outcomes of the profile reply.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable throwable) {
                                // A failed profile request leaves the filled lists in place, keeps
                                // distance hidden and reports the failure.
                                showAlertDialog(SearchActivity.this,
                                        getString(R.string.search_on_load_progress_title_failure_text),
                                        getString(R.string.search_on_load_progress_message_failure_text),
                                        false, true);
                                progressDialog.dismiss();
                            }
                        });
                    } else {
                        // Without a 200 list reply, the profile request is never made and all
                        // premium spinners stay empty.
                        showAlertDialog(SearchActivity.this,
                                getString(R.string.search_on_load_progress_title_failure_text),
                                getString(R.string.search_on_load_progress_message_failure_text),
                                false, true);
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponsePopulatePremiumMemberSearchViews> call, Throwable t) {
                    showAlertDialog(SearchActivity.this,
                            getString(R.string.search_on_load_progress_title_failure_text),
                            getString(R.string.search_on_load_progress_message_failure_text),
                            false, true);
                    progressDialog.dismiss();
                }
            });
        }
        // Attached after the requests are started, independent of their outcome, so a press can
        // come before the lists or the cached response exist.
        Button searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search();
            }
        });
    }

    /**
     * Reads each spinner's current label into a User used only as a holder. It then converts each
     * label to the id the server gave it, using whichever cached response matches premiumMember.
     * Fields left on a placeholder become empty strings. The filled Search is serialized and sent
     * to HomeActivity.
     */
    public void Search() {
        User user = new User();
        // A null selection, which a spinner with no items returns, skips the setter and leaves
        // that User field at its default.
        if (((Spinner) findViewById(R.id.search_gender_spinner)).getSelectedItem() != null) {
            user.setGenderName(((Spinner) findViewById(R.id.search_gender_spinner)).getSelectedItem().toString());
        }
        if (((Spinner) findViewById(R.id.search_start_age_spinner)).getSelectedItem() != null) {
            user.setMinimumAge(((Spinner) findViewById(R.id.search_start_age_spinner)).getSelectedItem().toString());
        }
        if (((Spinner) findViewById(R.id.search_end_age_spinner)).getSelectedItem() != null) {
            user.setMaximumAge(((Spinner) findViewById(R.id.search_end_age_spinner)).getSelectedItem().toString());
        }
        if (((Spinner) findViewById(R.id.search_country_spinner)).getSelectedItem() != null) {
            user.setCountryName(((Spinner) findViewById(R.id.search_country_spinner)).getSelectedItem().toString());
        }
        if (((Spinner) findViewById(R.id.search_sexuality_spinner)).getSelectedItem() != null) {
            user.setSexualityName(((Spinner) findViewById(R.id.search_sexuality_spinner)).getSelectedItem().toString());
        }

        // Premium-only spinners are read just for premium members. For others, these User fields
        // are never set.
        if (premiumMember) {
            if (((Spinner) findViewById(R.id.search_distance_spinner)).getSelectedItem() != null) {
                user.setShowDistance(((Spinner) findViewById(R.id.search_distance_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_looking_for_spinner)).getSelectedItem() != null) {
                user.setLookingForName(((Spinner) findViewById(R.id.search_looking_for_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_relationship_spinner)).getSelectedItem() != null) {
                user.setRelationshipName(((Spinner) findViewById(R.id.search_relationship_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_occupation_spinner)).getSelectedItem() != null) {
                user.setOccupationName(((Spinner) findViewById(R.id.search_occupation_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_ethnicity_spinner)).getSelectedItem() != null) {
                user.setEthnicityName(((Spinner) findViewById(R.id.search_ethnicity_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_body_type_spinner)).getSelectedItem() != null) {
                user.setBodyTypeName(((Spinner) findViewById(R.id.search_body_type_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_horoscope_spinner)).getSelectedItem() != null) {
                user.setHoroscopeName(((Spinner) findViewById(R.id.search_horoscope_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_drink_for_spinner)).getSelectedItem() != null) {
                user.setDrinkName(((Spinner) findViewById(R.id.search_drink_for_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_smoke_for_spinner)).getSelectedItem() != null) {
                user.setSmokeName(((Spinner) findViewById(R.id.search_smoke_for_spinner)).getSelectedItem().toString());
            }
            if (((Spinner) findViewById(R.id.search_children_for_spinner)).getSelectedItem() != null) {
                user.setChildrenName(((Spinner) findViewById(R.id.search_children_for_spinner)).getSelectedItem().toString());
            }
        }

        // The Search object carries ids, ages and True/False flags rather than the display labels
        // held in user.
        Search search = new Search();
        // Uses contains rather than equals, so any label holding the placeholder text counts as
        // unset. The loop has no break, so if two genders share a name, the later id wins. A name
        // with no match calls no setter at all.
        if (!TextUtils.isEmpty(user.getGenderName()) &&
                !user.getGenderName().contains(getString(R.string.search_gender_spinner_placeholder))) {
            if (!premiumMember) {
                for (Gender gender : responsePopulateNotPremiumMemberSearchViews.Genders) {
                    if (gender.getName().equals(user.getGenderName())) {
                        search.setGenderId(gender.getId());
                    }
                }
            } else {
                for (Gender gender : responsePopulatePremiumMemberSearchViews.Genders) {
                    if (gender.getName().equals(user.getGenderName())) {
                        search.setGenderId(gender.getId());
                    }
                }
            }
        } else { search.setGenderId(""); }
        // Ages pass through as the selected strings, for example "18" and "99", with no conversion
        // to ids.
        search.setMinimumAge(user.getMinimumAge());
        search.setMaximumAge(user.getMaximumAge());
        // Sexuality uses the same placeholder test and name-to-id scan as gender, against the
        // response for the member's tier.
        if (!TextUtils.isEmpty(user.getSexualityName()) &&
                !user.getSexualityName().contains(getString(R.string.search_sexuality_spinner_placeholder))) {
            if (!premiumMember) {
                for (Sexuality sexuality : responsePopulateNotPremiumMemberSearchViews.Sexualities) {
                    if (sexuality.getName().equals(user.getSexualityName())) {
                        search.setSexualityId(sexuality.getId());
                    }
                }
            } else {
                for (Sexuality sexuality : responsePopulatePremiumMemberSearchViews.Sexualities) {
                    if (sexuality.getName().equals(user.getSexualityName())) {
                        search.setSexualityId(sexuality.getId());
                    }
                }
            }
        } else {
            search.setSexualityId("");
        }
        // Country matching is an exact name comparison. Moving "United States" in the spinner list
        // does not affect the lookup, which scans the unmodified Countries list from the response.
        if (!TextUtils.isEmpty(user.getCountryName()) &&
                !user.getCountryName().contains(getString(R.string.search_country_spinner_placeholder))) {
            if (!premiumMember) {
                for (Country country : responsePopulateNotPremiumMemberSearchViews.Countries) {
                    if (country.getName().equals(user.getCountryName())) {
                        search.setCountryId(country.getId());
                    }
                }
            } else {
                for (Country country : responsePopulatePremiumMemberSearchViews.Countries) {
                    if (country.getName().equals(user.getCountryName())) {
                        search.setCountryId(country.getId());
                    }
                }
            }
        } else {
            search.setCountryId("");
        }

        // From here on, the lookups read only the premium response. For non-premium members these
        // User fields were never set, so the checks run on the User defaults. When those are null
        // or empty, isEmpty sends each one to its else branch and an empty string.
        if (!TextUtils.isEmpty(user.getShowDistance()) &&
                !user.getShowDistance().contains(getString(R.string.search_distance_spinner_placeholder))) {
            // Matches the friendly distance name shown in the spinner, not a plain name, to find
            // the distance id.
            for (Distance distance : responsePopulatePremiumMemberSearchViews.Distances) {
                if (distance.getFriendlyDistanceName().equals(user.getShowDistance())) {
                    search.setDistanceId(distance.getId());
                }
            }
        } else {
            search.setDistanceId("");
        }

        // The same name-to-id pattern repeats for looking-for, relationship, occupation,
        // ethnicity, body type and horoscope, each with an empty string when left on its
        // placeholder.
        if (!TextUtils.isEmpty(user.getLookingForName()) &&
                (!user.getLookingForName().contains(getString(R.string.search_looking_for_spinner_placeholder)))) {
            for (LookingFor lookingFor : responsePopulatePremiumMemberSearchViews.LookingFor) {
                if (lookingFor.getName().equals(user.getLookingForName())) {
                    search.setLookingForId(lookingFor.getId());
                }
            }
        } else { search.setLookingForId(""); }

        if (!TextUtils.isEmpty(user.getRelationshipName()) &&
                (!user.getRelationshipName().contains(getString(R.string.search_relationship_spinner_placeholder)))) {
            for (Relationship relationship : responsePopulatePremiumMemberSearchViews.Relationships) {
                if (relationship.getName().equals(user.getRelationshipName())) {
                    search.setRelationshipId(relationship.getId());
                }
            }
        } else { search.setRelationshipId(""); }

        if (!TextUtils.isEmpty(user.getOccupationName()) &&
                (!user.getOccupationName().contains(getString(R.string.search_occupation_spinner_placeholder)))) {
            for (Occupation occupation : responsePopulatePremiumMemberSearchViews.Occupations) {
                if (occupation.getName().equals(user.getOccupationName())) {
                    search.setOccupationId(occupation.getId());
                }
            }
        } else { search.setOccupationId(""); }

        if (!TextUtils.isEmpty(user.getEthnicityName()) &&
                (!user.getEthnicityName().contains(getString(R.string.search_ethnicity_spinner_placeholder)))) {
            for (Ethnicity ethnicity : responsePopulatePremiumMemberSearchViews.Ethnicities) {
                if (ethnicity.getName().equals(user.getEthnicityName())) {
                    search.setEthnicityId(ethnicity.getId());
                }
            }
        } else { search.setEthnicityId(""); }

        if (!TextUtils.isEmpty(user.getBodyTypeName()) &&
                (!user.getBodyTypeName().contains(getString(R.string.search_body_type_spinner_placeholder)))) {
            for (BodyType bodyType : responsePopulatePremiumMemberSearchViews.BodyTypes) {
                if (bodyType.getName().equals(user.getBodyTypeName())) {
                    search.setBodyTypeId(bodyType.getId());
                }
            }
        } else { search.setBodyTypeId(""); }

        if (!TextUtils.isEmpty(user.getHoroscopeName()) &&
                (!user.getHoroscopeName().contains(getString(R.string.search_horoscope_spinner_placeholder)))) {
            for (Horoscope horoscope : responsePopulatePremiumMemberSearchViews.Horoscopes) {
                if (horoscope.getName().equals(user.getHoroscopeName())) {
                    search.setHoroscopeId(horoscope.getId());
                }
            }
        } else { search.setHoroscopeId(""); }

        // The three yes/no filters are sent as strings rather than ids: placeholder gives "", yes
        // gives "True", anything else gives "False".
        if (!TextUtils.isEmpty(user.getDrinkName()) &&
                (!user.getDrinkName().contains(getString(R.string.search_drink_for_spinner_placeholder)))) {
            // Only an exact match with the yes string gives "True". For example, yes gives "True"
            // and no gives "False".
            if (user.getDrinkName().equals(getString(R.string.members_my_profile_visible_spinner_yes))) {
                search.setDrink("True");
            } else {
                search.setDrink("False");
            }
        } else {
            search.setDrink("");
        }

        if (!TextUtils.isEmpty(user.getSmokeName()) &&
                (!user.getSmokeName().contains(getString(R.string.search_smoke_for_spinner_placeholder)))) {
            if (user.getSmokeName().equals(getString(R.string.members_my_profile_visible_spinner_yes))) {
                search.setSmoke("True");
            } else {
                search.setSmoke("False");
            }
        } else {
            search.setSmoke("");
        }

        if (!TextUtils.isEmpty(user.getChildrenName()) &&
                (!user.getChildrenName().contains(getString(R.string.search_children_for_spinner_placeholder)))) {
            if (user.getChildrenName().equals(getString(R.string.members_my_profile_visible_spinner_yes))) {
                search.setHaveChildren("True");
            } else {
                search.setHaveChildren("False");
            }
        } else {
            search.setHaveChildren("");
        }

        // The criteria travel as a Gson JSON string under the "SearchCriteria" extra. Empty
        // strings mark filters the user left on their placeholder.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra("SearchCriteria", new Gson().toJson(search));
        startActivity(homeIntent);
    }
}
