/*
 * Shows the signed-in member's matches as a paged list that loads more rows on scroll, and lets
 * the member view and save the criteria those matches come from. onCreate wires the list,
 * pull-to-refresh and buttons, then calls loadFirstPage. Scrolling makes the
 * PaginationScrollListener call loadMoreItems, which advances currentPage and calls loadNextPage.
 * isLoading, isLastPage and currentPage are shared by the listener and both loaders, and refresh
 * and a successful save reset them together. The criteria button fetches the option lists and then
 * the member's stored criteria, in that order, to fill the spinners; SaveCriteria reads them back,
 * sends them and on success reloads from page 1.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.MatchesPaginationAdapter;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.models.BodyType;
import com.torvirix.torvirix.models.Country;
import com.torvirix.torvirix.models.Ethnicity;
import com.torvirix.torvirix.models.Gender;
import com.torvirix.torvirix.models.Horoscope;
import com.torvirix.torvirix.models.LookingFor;
import com.torvirix.torvirix.models.Match;
import com.torvirix.torvirix.models.Occupation;
import com.torvirix.torvirix.models.Relationship;
import com.torvirix.torvirix.models.ResponseGetMatches;
import com.torvirix.torvirix.models.ResponsePopulatePremiumMemberSearchViews;
import com.torvirix.torvirix.models.Sexuality;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own ItemClickListener so a tapped row opens that match's profile. navigationView,
 * primaryColor, secondaryColor, appName, basicAuthorization, currentUsername and pageSize are
 * inherited rather than declared here, and every request below sends appName, basicAuthorization
 * and currentUsername.
 */
public class MemberMatchesActivity extends BaseActivity implements ItemClickListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the loaded Match rows plus, while more pages remain, one loading footer row at the
     * end; it is emptied on refresh and after a successful save.
     */
    MatchesPaginationAdapter adapter;
    /**
     * One dialog reference shared by every blocking request: each request passes the current one
     * to showProgressDialog, stores what comes back, and dismisses it in every outcome of its
     * callbacks.
     */
    ProgressDialog progressDialog;

    private int totalPages;
    /**
     * True from the moment loadMoreItems starts a page until that page's callback finishes;
     * isLoading() below hands it to the scroll listener so the same page is not requested twice.
     */
    private boolean isLoading = false;
    /**
     * Set once the server's paging flags show no further page; isLastPage() below hands it to the
     * scroll listener. Only refresh and a successful save clear it again.
     */
    private boolean isLastPage = false;
    /**
     * Page number sent to GetMatches, starting at 1. loadMoreItems raises it before each next-page
     * request and a failed next page lowers it again.
     */
    private int currentPage = 1;
    /**
     * The latest next-page request, kept so a pull-to-refresh can cancel it; first-page requests
     * are not stored here.
     */
    private Call<ResponseGetMatches> nextPageCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onCreateDrawer and every findViewById below, because they
        // all look views up in it.
        setContentView(R.layout.member_matches);

        super.onCreateDrawer();

        super.loadAdMobBanner(R.id.bannerAd);
        super.createInterstitialAd();

        super.setLogo();
        super.setNavigationTitle(R.id.navigationTitle, R.string.nav_matches_title);
        // Checks the matches entry in the drawer menu so it shows as the current screen.
        navigationView.getMenu().findItem(R.id.nav_matches).setChecked(true);

        // Taps anywhere in the drawer layout hide the soft keyboard, so spinners and buttons on
        // the criteria form are not covered.
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // The results, criteria and save buttons all get the same primary and secondary colours.
        setButtonTheme(R.id.member_matches_results_button, primaryColor, secondaryColor);
        setButtonTheme(R.id.member_matches_criteria_button, primaryColor, secondaryColor);
        setButtonTheme(R.id.member_matches_save_criteria_button, primaryColor, secondaryColor);

        recyclerView = (RecyclerView) findViewById(R.id.member_matches_recycler);
        adapter = new MatchesPaginationAdapter(this);
        // A vertical, non-reversed list. The same layout manager is handed to the scroll listener
        // below, which uses it to tell when to load more.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Row taps come back to this activity through onClick(View, int).
        adapter.setClickListener(this);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request is built, so scroll events that arrive while it is
                // running see isLoading() return true.
                isLoading = true;
                // Advanced before loadNextPage because that method reads currentPage to build its
                // request; e.g. after page 1 is shown it sends 2, and if page 2 fails currentPage
                // goes back to 1.
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Reports totalPages to the listener as it stands; nothing in this activity
                // assigns it.
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(secondaryColor, Color.YELLOW, Color.BLUE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh stays disabled until loadFirstPage's callback enables it again,
                // so a second pull cannot start another first load meanwhile; the refresh spinner
                // is hidden because loadFirstPage shows its own progress dialog.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                if (nextPageCall != null) nextPageCall.cancel(); // a late next page must not land in the cleared list
                // Rows and all paging state go back to their starting values, so the reload asks
                // for page 1 of an empty list.
                adapter.clear();
                isLoading = false;
                isLastPage = false;
                currentPage = 1;

                loadFirstPage();
            }
        });

        TextView noMatchesTextView = (TextView) findViewById(R.id.member_matches_no_matches_text_view);

        // Hands the no-matches text to setNoResultsTextView before its click handler is added
        // below.
        setNoResultsTextView(R.id.member_matches_no_matches_text_view);

        noMatchesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-matches text opens the criteria form by the same path as the
                // criteria button, option lists and stored values included.
                findViewById(R.id.member_matches_criteria_button).performClick();
            }
        });

        Button saveButton = (Button) findViewById(R.id.member_matches_save_criteria_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving reads whatever the spinners currently hold and sends it.
                SaveCriteria();
            }
        });

        Button resultsButton = (Button) findViewById(R.id.member_matches_results_button);
        resultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only swaps the visible panel back to the list; the matches are not reloaded
                // here.
                findViewById(R.id.swipeRefreshLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.scroll_view_container).setVisibility(View.GONE);
            }
        });

        Button criteriaButton = (Button) findViewById(R.id.member_matches_criteria_button);
        criteriaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is scrolled back to the top each time it opens and then replaces the
                // list on screen.
                findViewById(R.id.scroll_view_container).scrollTo(0, 0);
                findViewById(R.id.scroll_view_container).setVisibility(View.VISIBLE);
                findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);

                // Start ages run upward from 18 to 99 and end ages downward from 99 to 18, so each
                // age spinner's first item is the widest bound. These two lists have no
                // placeholder, unlike the others.
                ArrayList<String> startAges = new ArrayList<String>();
                for (int i = 18; i <= 99; i++)
                    startAges.add(String.valueOf(i));
                // populateSpinnerWithStringArray returns the adapter it set; it is kept final so
                // the nested callback can look positions up in it.
                final ArrayAdapter startAgesArrayAdapter = populateSpinnerWithStringArray(R.id.search_start_age_spinner, MemberMatchesActivity.this, startAges);

                ArrayList<String> endAges = new ArrayList<String>();
                for (int i = 99; i >= 18; i--)
                    endAges.add(String.valueOf(i));
                final ArrayAdapter endAgesArrayAdapter = populateSpinnerWithStringArray(R.id.search_end_age_spinner, MemberMatchesActivity.this, endAges);

                // This dialog stays up across both chained requests below and is dismissed in
                // every branch of both callbacks.
                progressDialog = showProgressDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_on_load_progress_dialog_text), progressDialog);

                Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
                final GetDataService requestInterface = retrofit.create(GetDataService.class);

                // The option lists come first; the member's stored criteria are requested only
                // after they arrive, because those values are matched against the adapters built
                // from these lists.
                Call<ResponsePopulatePremiumMemberSearchViews> callSearchViews = requestInterface.PopulateAuthenticatedSearchViews(appName);

                callSearchViews.enqueue(new Callback<ResponsePopulatePremiumMemberSearchViews>() {
                    @Override
                    public void onResponse(Call<ResponsePopulatePremiumMemberSearchViews> callSearchViews, Response<ResponsePopulatePremiumMemberSearchViews> response) {
                        // Only HTTP 200 fills the form; any other code, or a network failure,
                        // shows the same alert and closes the dialog.
                        if (response.code() == 200) {
                            ResponsePopulatePremiumMemberSearchViews dataSet = response.body();

                            List<Gender> genders = dataSet.Genders;
                            List<Country> countries = dataSet.Countries;
                            List<Sexuality> sexualities = dataSet.Sexualities;
                            List<LookingFor> lookingFors = dataSet.LookingFor;
                            List<Relationship> relationshipStatuses = dataSet.Relationships;
                            List<Occupation> occupations = dataSet.Occupations;
                            List<Ethnicity> ethnicities = dataSet.Ethnicities;
                            List<BodyType> bodyTypes = dataSet.BodyTypes;
                            List<Horoscope> horoscopes = dataSet.Horoscopes;

                            ArrayList<String> countryNames = new ArrayList<>();
                            // Each server-backed list starts with a placeholder at position 0;
                            // SaveCriteria treats position 0 as no choice and sends an empty
                            // string for it.
                            countryNames.add(getString(R.string.search_country_spinner_placeholder));
                            for (Country country : countries) { countryNames.add(country.getName()); }
                            // Move United States right after the placeholder
                            int unitedStatesIndex = countryNames.indexOf("United States");
                            // Removing by index before inserting keeps a single entry; e.g.
                            // [placeholder, A, B, United States, C] becomes [placeholder, United
                            // States, A, B, C].
                            countryNames.remove(unitedStatesIndex);
                            countryNames.add(1, "United States");

                            final ArrayAdapter countryNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_country_spinner, MemberMatchesActivity.this, countryNames);

                            ArrayList<String> genderNames = new ArrayList<>();
                            genderNames.add(getString(R.string.search_gender_spinner_placeholder));
                            for (Gender gender : genders) { genderNames.add(gender.getName()); }

                            final ArrayAdapter genderNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_gender_spinner, MemberMatchesActivity.this, genderNames);

                            ArrayList<String> sexualityNames = new ArrayList<>();
                            sexualityNames.add(getString(R.string.search_sexuality_spinner_placeholder));
                            for (Sexuality sexuality : sexualities) { sexualityNames.add(sexuality.getName()); }

                            final ArrayAdapter sexualityNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_sexuality_spinner, MemberMatchesActivity.this, sexualityNames);

                            ArrayList<String> lookingForNames = new ArrayList<>();
                            lookingForNames.add(getString(R.string.search_looking_for_spinner_placeholder));
                            for (LookingFor lookingFor : lookingFors) { lookingForNames.add(lookingFor.getName()); }

                            final ArrayAdapter lookingForNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_looking_for_spinner, MemberMatchesActivity.this, lookingForNames);

                            ArrayList<String> relationshipStatusNames = new ArrayList<>();
                            relationshipStatusNames.add(getString(R.string.search_relationship_spinner_placeholder));
                            for (Relationship relationship : relationshipStatuses) { relationshipStatusNames.add(relationship.getName()); }

                            final ArrayAdapter relationshipStatusNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_relationship_spinner, MemberMatchesActivity.this, relationshipStatusNames);

                            ArrayList<String> occupationNames = new ArrayList<>();
                            occupationNames.add(getString(R.string.search_occupation_spinner_placeholder));
                            for (Occupation occupation : occupations) { occupationNames.add(occupation.getName()); }

                            final ArrayAdapter occupationNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_occupation_spinner, MemberMatchesActivity.this, occupationNames);

                            ArrayList<String> ethnicityNames = new ArrayList<>();
                            ethnicityNames.add(getString(R.string.search_ethnicity_spinner_placeholder));
                            for (Ethnicity ethnicity : ethnicities) { ethnicityNames.add(ethnicity.getName()); }

                            final ArrayAdapter ethnicityNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_ethnicity_spinner, MemberMatchesActivity.this, ethnicityNames);

                            ArrayList<String> bodyTypeNames = new ArrayList<>();
                            bodyTypeNames.add(getString(R.string.search_body_type_spinner_placeholder));
                            for (BodyType bodyType : bodyTypes) { bodyTypeNames.add(bodyType.getName()); }

                            final ArrayAdapter bodyTypeNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_body_type_spinner, MemberMatchesActivity.this, bodyTypeNames);

                            ArrayList<String> horoscopeNames = new ArrayList<>();
                            horoscopeNames.add(getString(R.string.search_horoscope_spinner_placeholder));
                            for (Horoscope horoscope : horoscopes) { horoscopeNames.add(horoscope.getName()); }

                            final ArrayAdapter horoscopeNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_horoscope_spinner, MemberMatchesActivity.this, horoscopeNames);

                            // Drink, smoke and children are Yes/No lists built from fixed strings
                            // rather than server data. The same two strings are used when applying
                            // stored values below and when SaveCriteria maps the choice back to
                            // True or False.
                            ArrayList<String> drinkNames = new ArrayList<>();
                            drinkNames.add(getString(R.string.search_drink_for_spinner_placeholder));
                            drinkNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                            drinkNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                            final ArrayAdapter drinkNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_drink_for_spinner, MemberMatchesActivity.this, drinkNames);

                            ArrayList<String> smokeNames = new ArrayList<>();
                            smokeNames.add(getString(R.string.search_smoke_for_spinner_placeholder));
                            smokeNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                            smokeNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                            final ArrayAdapter smokeNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_smoke_for_spinner, MemberMatchesActivity.this, smokeNames);

                            ArrayList<String> childrenNames = new ArrayList<>();
                            childrenNames.add(getString(R.string.search_children_for_spinner_placeholder));
                            childrenNames.add(getString(R.string.members_my_profile_visible_spinner_yes));
                            childrenNames.add(getString(R.string.members_my_profile_visible_spinner_no));

                            final ArrayAdapter childrenNamesArrayAdapter = populateSpinnerWithStringArray(R.id.search_children_for_spinner, MemberMatchesActivity.this, childrenNames);

                            // Started only inside the successful branch, so every adapter above
                            // exists by the time its response is applied.
                            Call<User> callGetUserMatchCriteria = requestInterface.GetUserMatchCriteria(appName, basicAuthorization, currentUsername);

                            callGetUserMatchCriteria.enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> matchCriteriaResponse) {
                                    if (matchCriteriaResponse.code() == 200 ) {
                                        User user = matchCriteriaResponse.body();

                                        // Each stored value is applied only when it is not null or
                                        // empty; otherwise that spinner stays where populating it
                                        // left it.
                                        if (!TextUtils.isEmpty(user.getGenderName())) {
                                            // getPosition looks up the index whose text equals the
                                            // stored name, so stored names must match the option
                                            // texts exactly.
                                            int genderSpinnerPosition = genderNamesArrayAdapter.getPosition(user.getGenderName());
                                            ((Spinner) findViewById(R.id.search_gender_spinner)).setSelection(genderSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getMinimumAge())) {
                                            // Stored ages are compared as text against the strings
                                            // "18" to "99" built above; e.g. "25" is index 7 in
                                            // the start list and index 74 in the end list.
                                            int startAgeSpinnerPosition = startAgesArrayAdapter.getPosition(user.getMinimumAge());
                                            ((Spinner) findViewById(R.id.search_start_age_spinner)).setSelection(startAgeSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getMaximumAge())) {
                                            int endAgeSpinnerPosition = endAgesArrayAdapter.getPosition(user.getMaximumAge());
                                            ((Spinner) findViewById(R.id.search_end_age_spinner)).setSelection(endAgeSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getSexualityName())) {
                                            int sexualitySpinnerPosition = sexualityNamesArrayAdapter.getPosition(user.getSexualityName());
                                            ((Spinner) findViewById(R.id.search_sexuality_spinner)).setSelection(sexualitySpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getCountryName())) {
                                            int countrySpinnerPosition = countryNamesArrayAdapter.getPosition(user.getCountryName());
                                            ((Spinner) findViewById(R.id.search_country_spinner)).setSelection(countrySpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getLookingForName())) {
                                            int searchLookingForPosition = lookingForNamesArrayAdapter.getPosition(user.getLookingForName());
                                            ((Spinner) findViewById(R.id.search_looking_for_spinner)).setSelection(searchLookingForPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getRelationshipName())) {
                                            int relationshipStatusSpinnerPosition = relationshipStatusNamesArrayAdapter.getPosition(user.getRelationshipName());
                                            ((Spinner) findViewById(R.id.search_relationship_spinner)).setSelection(relationshipStatusSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getOccupationName())) {
                                            int occupationSpinnerPosition = occupationNamesArrayAdapter.getPosition(user.getOccupationName());
                                            ((Spinner) findViewById(R.id.search_occupation_spinner)).setSelection(occupationSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getEthnicityName())) {
                                            int ethnicitySpinnerPosition = ethnicityNamesArrayAdapter.getPosition(user.getEthnicityName());
                                            ((Spinner) findViewById(R.id.search_ethnicity_spinner)).setSelection(ethnicitySpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getBodyTypeName())) {
                                            int bodyTypeSpinnerPosition = bodyTypeNamesArrayAdapter.getPosition(user.getBodyTypeName());
                                            ((Spinner) findViewById(R.id.search_body_type_spinner)).setSelection(bodyTypeSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getHoroscopeName())) {
                                            int horoscopeSpinnerPosition = horoscopeNamesArrayAdapter.getPosition(user.getHoroscopeName());
                                            ((Spinner) findViewById(R.id.search_horoscope_spinner)).setSelection(horoscopeSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getDrinkName())) {
                                            String drinkSpinnerValue;

                                            // Stored flags come back as text; any casing of "true"
                                            // selects Yes and any other non-empty value selects
                                            // No, e.g. "True" gives Yes and "False" gives No.
                                            if (user.getDrinkName().toLowerCase().equals("true")) {
                                                drinkSpinnerValue = getString(R.string.members_my_profile_visible_spinner_yes);
                                            } else {
                                                drinkSpinnerValue = getString(R.string.members_my_profile_visible_spinner_no);
                                            }

                                            int drinkSpinnerPosition = drinkNamesArrayAdapter.getPosition(drinkSpinnerValue);
                                            ((Spinner) findViewById(R.id.search_drink_for_spinner)).setSelection(drinkSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getSmokeName())) {
                                            String smokeSpinnerValue;

                                            // Same text-to-Yes/No mapping as for drink.
                                            if (user.getSmokeName().toLowerCase().equals("true")) {
                                                smokeSpinnerValue = getString(R.string.members_my_profile_visible_spinner_yes);
                                            } else {
                                                smokeSpinnerValue = getString(R.string.members_my_profile_visible_spinner_no);
                                            }

                                            int smokeSpinnerPosition = smokeNamesArrayAdapter.getPosition(smokeSpinnerValue);
                                            ((Spinner) findViewById(R.id.search_smoke_for_spinner)).setSelection(smokeSpinnerPosition);
                                        }

                                        if (!TextUtils.isEmpty(user.getChildrenName())) {
                                            String childrenSpinnerValue;

                                            // Same text-to-Yes/No mapping as for drink.
                                            if (user.getChildrenName().toLowerCase().equals("true")) {
                                                childrenSpinnerValue = getString(R.string.members_my_profile_visible_spinner_yes);
                                            } else {
                                                childrenSpinnerValue = getString(R.string.members_my_profile_visible_spinner_no);
                                            }

                                            int childrenSpinnerPosition = childrenNamesArrayAdapter.getPosition(childrenSpinnerValue);
                                            ((Spinner) findViewById(R.id.search_children_for_spinner)).setSelection(childrenSpinnerPosition);
                                        }

                                        // Dismissed only after every spinner has been set, so the
                                        // form is not handed over half filled.
                                        progressDialog.dismiss();
                                    } else {
                                        // A non-200 reply for the stored criteria leaves the
                                        // option lists in place but shows the load failure alert.
                                        showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_on_load_progress_title_failure_text), getString(R.string.member_matches_criteria_on_load_progress_message_failure_text), false, true);
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_on_load_progress_title_failure_text), getString(R.string.member_matches_criteria_on_load_progress_message_failure_text), false, true);
                                    progressDialog.dismiss();
                                }
                            });

                        } else {
                            // A non-200 reply for the option lists stops here; the stored criteria
                            // are never requested.
                            showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_on_load_progress_title_failure_text), getString(R.string.member_matches_criteria_on_load_progress_message_failure_text), false, true);
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePopulatePremiumMemberSearchViews> call, Throwable t) {
                        showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_on_load_progress_title_failure_text), getString(R.string.member_matches_criteria_on_load_progress_message_failure_text), false, true);
                        progressDialog.dismiss();
                    }
                });
            }
        });

        loadFirstPage();
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes the adapter's match list. Only the other member's username goes on,
        // wrapped in a new User, turned into JSON with Gson and put under the extra key "User".
        Match selectedMatch = adapter.getMatches().get(position);
        User user = new User();
        user.setUsername(selectedMatch.getOtherUsername());

        Intent intent = new Intent(MemberMatchesActivity.this, ProfileActivity.class);
        String otherUser = new Gson().toJson(user);
        intent.putExtra("User", otherUser);

        // The intent is passed to showInterstitial rather than started here, so opening the
        // profile goes through the interstitial ad logic.
        showInterstitial(intent, false);
    }

    /**
     * Requests page currentPage, which is 1 after every reset, behind a blocking progress dialog.
     * It then shows either the list or the no-matches text, and enables pull-to-refresh again on
     * every outcome.
     */
    private void loadFirstPage() {
        progressDialog = showProgressDialog(this, getString(R.string.member_matches_on_load_progress_dialog_text), progressDialog);

        Retrofit retrofitGetMatches = RetrofitClientInstance.getRetrofitInstance();
        GetDataService requestInterfaceGetMatches = retrofitGetMatches.create(GetDataService.class);
        // The page number travels as a string next to the inherited pageSize.
        Call<ResponseGetMatches> callGetMatches = requestInterfaceGetMatches.GetMatches(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);

        callGetMatches.enqueue(new Callback<ResponseGetMatches>() {
            @Override
            public void onResponse(Call<ResponseGetMatches> call, Response<ResponseGetMatches> response) {
                if (response.code() == 200) {
                    ResponseGetMatches matches = response.body();
                    // An empty first page hides the list and shows the no-matches text, whose tap
                    // opens the criteria form.
                    if (matches.Matches.size() == 0) {
                        findViewById(R.id.member_matches_recycler).setVisibility(View.GONE);
                        findViewById(R.id.member_matches_no_matches_text_view).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.member_matches_recycler).setVisibility(View.VISIBLE);
                        findViewById(R.id.member_matches_no_matches_text_view).setVisibility(View.GONE);

                        adapter.addAll(matches.Matches);
                        // The server reports more pages through two text flags. Only when both
                        // equal "False" exactly, with that casing, is this the last page;
                        // otherwise a footer row marks more to come. E.g. ShowNextButtonOnly
                        // "True" adds a footer, and both "False" sets isLastPage.
                        if (matches.Paging.getShowNextButtonOnly().equals("False") && matches.Paging.getShowBothButtons().equals("False")) {
                            isLastPage = true;
                        } else {
                            adapter.addLoadingFooter();
                        }
                    }
                } else {
                    showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_loading_matches_failure_title_text), getString(R.string.member_matches_loading_matches_failure_message_text), false, true);
                }

                // Runs after both the 200 and non-200 branches, so the dialog always closes and
                // pull-to-refresh comes back.
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseGetMatches> call, Throwable t) {
                showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_loading_matches_failure_title_text), getString(R.string.member_matches_loading_matches_failure_message_text), false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * Fetches currentPage, which loadMoreItems has already advanced, with no dialog; the footer
     * row added after the previous page serves as the progress indicator.
     */
    private void loadNextPage() {
        Retrofit retrofitGetMatches = RetrofitClientInstance.getRetrofitInstance();
        GetDataService requestInterfaceGetMatches = retrofitGetMatches.create(GetDataService.class);
        Call<ResponseGetMatches> callGetMatches = requestInterfaceGetMatches.GetMatches(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);

        // Kept so onRefresh can cancel this call if the list is reset before it answers.
        nextPageCall = callGetMatches;
        callGetMatches.enqueue(new Callback<ResponseGetMatches>() {
            @Override
            public void onResponse(Call<ResponseGetMatches> call, Response<ResponseGetMatches> response) {
                if (response.code() == 200) {
                    ResponseGetMatches matches = response.body();

                    isLoading = false;
                    // The footer is removed before the new rows are appended, so they follow the
                    // last match and any new footer ends up last again.
                    adapter.removeLoadingFooter();

                    adapter.addAll(matches.Matches);
                    if (matches.Paging.getShowNextButtonOnly().equals("False") && matches.Paging.getShowBothButtons().equals("False")) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                } else {
                    // let the next scroll load the failed page again
                    isLoading = false;
                    // E.g. a failed page 3 sets currentPage back to 2, so the next loadMoreItems
                    // asks for page 3 again.
                    currentPage -= 1;
                    adapter.removeLoadingFooter();
                    showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_loading_matches_failure_title_text), getString(R.string.member_matches_loading_matches_failure_message_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetMatches> call, Throwable t) {
                // Cancelling a call in Retrofit reports it here. A call cancelled by refresh must
                // leave the reset state alone; lowering currentPage or removing a footer now would
                // disturb the new first page.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                // Same rollback as a non-200 reply: the flag is cleared, the page number lowered
                // and the footer removed before the alert.
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_loading_matches_failure_title_text), getString(R.string.member_matches_loading_matches_failure_message_text), false, true);
            }
        });
    }

    /**
     * Reads every criteria spinner, turns placeholder choices into empty strings and sends all
     * fields in one update. On HTTP 200 it shows the list again and reloads matches from page 1;
     * any failure only shows an alert and leaves the form open.
     */
    public void SaveCriteria() {
        // Position 0 is the placeholder added when the lists were built, so it maps to an empty
        // string; any other position sends the selected text.
        String gender = (((Spinner) findViewById(R.id.search_gender_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_gender_spinner)).getSelectedItem().toString() : "";
        // The age spinners have no placeholder, so their selected text is always sent, e.g. "18"
        // and "99" for the widest range.
        String startAge = ((Spinner) findViewById(R.id.search_start_age_spinner)).getSelectedItem().toString();
        String endAge = (((Spinner) findViewById(R.id.search_end_age_spinner)).getSelectedItem().toString());
        String country = (((Spinner) findViewById(R.id.search_country_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_country_spinner)).getSelectedItem().toString() : "";
        String sexuality = (((Spinner) findViewById(R.id.search_sexuality_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_sexuality_spinner)).getSelectedItem().toString() : "";
        String lookingFor = (((Spinner) findViewById(R.id.search_looking_for_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_looking_for_spinner)).getSelectedItem().toString() : "";
        String relationshipStatus = (((Spinner) findViewById(R.id.search_relationship_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_relationship_spinner)).getSelectedItem().toString() : "";
        String occupation = (((Spinner) findViewById(R.id.search_occupation_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_occupation_spinner)).getSelectedItem().toString() : "";
        String ethnicity = (((Spinner) findViewById(R.id.search_ethnicity_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_ethnicity_spinner)).getSelectedItem().toString() : "";
        String bodyType = (((Spinner) findViewById(R.id.search_body_type_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_body_type_spinner)).getSelectedItem().toString() : "";
        String horoscope = (((Spinner) findViewById(R.id.search_horoscope_spinner)).getSelectedItemPosition() != 0) ? ((Spinner) findViewById(R.id.search_horoscope_spinner)).getSelectedItem().toString() : "";
        // Yes/No selections are sent as "True"/"False", no selection as ""
        String drink = (((Spinner) findViewById(R.id.search_drink_for_spinner)).getSelectedItemPosition() != 0) ? (((Spinner) findViewById(R.id.search_drink_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False") : "";
        String smoke = (((Spinner) findViewById(R.id.search_smoke_for_spinner)).getSelectedItemPosition() != 0) ? (((Spinner) findViewById(R.id.search_smoke_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False") : "";
        String children = (((Spinner) findViewById(R.id.search_children_for_spinner)).getSelectedItemPosition() != 0) ? (((Spinner) findViewById(R.id.search_children_for_spinner)).getSelectedItem().toString().equals(getString(R.string.members_my_profile_visible_spinner_yes)) ? "True" : "False") : "";

        // The dialog blocks the form until the update answers, and every outcome dismisses it.
        progressDialog = showProgressDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_save_criteria_button_progress_dialog_text), progressDialog);

        Retrofit retrofitSaveCriteria = RetrofitClientInstance.getRetrofitInstance();
        GetDataService requestInterfaceSaveCriteria = retrofitSaveCriteria.create(GetDataService.class);

        // All fields go in one call, empty ones included, in the order the service method declares
        // them.
        Call<Void> callSaveCriteria = requestInterfaceSaveCriteria.UpdateUserMatchCriteria(appName, basicAuthorization, currentUsername, gender, startAge, endAge, country, sexuality, lookingFor, relationshipStatus, occupation, ethnicity, bodyType, horoscope, drink, smoke, children);

        callSaveCriteria.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> saveCriteriaResponse) {
                if (saveCriteriaResponse.code() == 200) {
                    // On success the list panel replaces the form.
                    findViewById(R.id.swipeRefreshLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.scroll_view_container).setVisibility(View.GONE);
                    ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_matches).setTitle(getString(R.string.nav_matches_title));
                    progressDialog.dismiss();
                    // Paging state is reset as in pull-to-refresh, so loadFirstPage starts again
                    // from page 1 with the new criteria.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.clear();
                    isLoading = false;
                    isLastPage = false;
                    currentPage = 1;

                    // The list is shown and the empty text hidden in advance; loadFirstPage swaps
                    // them back if the new criteria give no matches.
                    findViewById(R.id.member_matches_recycler).setVisibility(View.VISIBLE);
                    findViewById(R.id.member_matches_no_matches_text_view).setVisibility(View.GONE);

                    loadFirstPage();
                } else {
                    progressDialog.dismiss();
                    // A non-200 reply keeps the form open with the member's choices so they can
                    // try again.
                    showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_save_criteria_button_title_failure_text), getString(R.string.member_matches_criteria_save_criteria_button_message_failure_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure gets the same alert as a non-200 reply, and the form stays as
                // it was.
                showAlertDialog(MemberMatchesActivity.this, getString(R.string.member_matches_criteria_save_criteria_button_title_failure_text), getString(R.string.member_matches_criteria_save_criteria_button_message_failure_text), false, true);
                progressDialog.dismiss();
            }
        });
    }
}
