/*
 * Shows a paged list of user profiles fetched with the current search criteria and opens a profile
 * when one is tapped. onCreate may register the device's Firebase token, takes the criteria from
 * the launching intent or defaults, wires the list with a scroll listener and pull-to-refresh,
 * then loads page one. The scroll listener advances currentPage and calls loadNextPage, which
 * appends results or rolls the page back on failure. isLoading, isLastPage, currentPage and
 * nextPageCall are shared by the listener, the refresh handler and both loaders; refresh resets
 * them all before reloading.
 */
package com.torvirix.torvirix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.HomePaginationAdapter;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.models.ResponseGetUserProfiles;
import com.torvirix.torvirix.models.Search;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements ItemClickListener
{
    HomePaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private AdView mAdView;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced in onCreate by the intent's criteria or defaults and reset to defaults on refresh;
     * both loaders read it for every request.
     */
    Search searchCriteria = new Search();

    private int totalPages;
    /**
     * True while a next-page request is in flight; set by the scroll listener and cleared when
     * that request ends in any way except cancellation.
     */
    private boolean isLoading = false;
    /**
     * Set once a response's paging flags show no further page, and reported through the scroll
     * listener's isLastPage().
     */
    private boolean isLastPage = false;
    private static final int PAGE_START = 1;
    /**
     * 1-based page number sent with each request; it is raised before a next-page request and
     * lowered again if that request fails.
     */
    private int currentPage = PAGE_START;
    /**
     * The most recent next-page request, kept so pull-to-refresh can cancel it.
     */
    private Call<ResponseGetUserProfiles> nextPageCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        super.onCreateDrawer();

        super.loadAdMobBanner(R.id.bannerAd);
        super.createInterstitialAd();

        super.setLogo();
        super.setNavigationTitle(R.id.navigationTitle, R.string.nav_home_title);
        super.navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);

        super.hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // Send the device's Firebase token to the server if we're logged in and none has been stored yet
        if (firebaseToken == null && authenticated)
        {
            final GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
            {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task)
                {
                    // A failed token fetch is dropped silently; nothing is stored, so a later
                    // launch tries again.
                    if (!task.isSuccessful())
                    {
                        return;
                    }

                    // Get new Instance ID token
                    final String token = task.getResult().getToken();

                    // Sends the new token with the basic-auth value and username of the logged-in
                    // account.
                    Call<Void> call = service.UpdateDeviceToken(
                            appName,
                            basicAuthorization,
                            currentUsername,
                            token);

                    call.enqueue(new Callback<Void>()
                    {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response)
                        {
                            // Only a 200 saves the token; on any other outcome nothing is stored,
                            // so the check above passes again on a later launch and the upload is
                            // retried.
                            if (response.code() == 200)
                            {
                                sharedPreferencesEditor.putString("FirebaseToken", token);
                                // commit() writes the preference synchronously before returning.
                                sharedPreferencesEditor.commit();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t)
                        {
                            // Nothing much we can do - we'll just try again next time we run
                        }
                    });
                }
            });
        }

        final Gson gson = new Gson();
        // The extra is expected to hold a Search serialised as JSON, which Gson turns back into
        // that type.
        String searchCriteriaString = getIntent().getStringExtra("SearchCriteria");
        if (!TextUtils.isEmpty(searchCriteriaString))
        {
            // Returning from the Search Page after editting the search criteria, so save the values for use when making the request.
            searchCriteria = gson.fromJson(searchCriteriaString, Search.class);
        }
        else
        {
            // No search criteria passed in so set some defaults
            searchCriteria = new Search("", "18", "99", "", "", "", "", "", "", "", "", "", "", "", "");
        }

        // Open the navigation drawer if the caller asked for it
        if (!TextUtils.isEmpty(getIntent().getStringExtra("OpenMenu")))
        {
            // Any non-empty value of the OpenMenu extra opens the drawer from the left edge.
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        recyclerView = findViewById(R.id.home_recycler);
        // The adapter holds the loaded users and the loading footer row; taps reach this activity
        // through setClickListener as an ItemClickListener.
        adapter = new HomePaginationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        // The overrides below expose this activity's paging fields to the listener, and
        // loadMoreItems is its hook for fetching the next page.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager)
        {
            @Override
            protected void loadMoreItems()
            {
                // isLoading is raised before the request starts so isLoading() reports busy at
                // once; the page number is raised first because loadNextPage reads currentPage.
                // After page 1, this requests page 2.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount()
            {
                return totalPages;
            }

            @Override
            public boolean isLastPage()
            {
                return isLastPage;
            }

            @Override
            public boolean isLoading()
            {
                return isLoading;
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(secondaryColor, Color.YELLOW, Color.BLUE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Swipe stays disabled until a loadFirstPage callback re-enables it, so a second
                // refresh cannot start mid-load; the swipe spinner is hidden because loadFirstPage
                // shows a progress dialog instead.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                if (nextPageCall != null) nextPageCall.cancel();  // a late next page must not land in the cleared list
                adapter.clear();
                // Resetting both flags lets paging start again from the fresh first page.
                isLoading = false;
                isLastPage = false;

                currentPage = PAGE_START;
                searchCriteria = new Search("", "18", "99", "", "", "", "", "", "", "", "", "", "", "", "");  // Clear any changes made on the Search Page when re-loading
                loadFirstPage();
            }
        });

        TextView homeNoProfiles = findViewById(R.id.home_no_profiles_text_view);
        super.setNoResultsTextView(R.id.home_no_profiles_text_view);
        // Tapping the no-profiles message opens the search page so the criteria can be changed.
        homeNoProfiles.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        loadFirstPage();
    }

    @Override
    public void onClick(View v, int position)
    {
        // Looks up the tapped user by adapter position, sends it to ProfileActivity as JSON in the
        // "User" extra, and hands the intent to showInterstitial rather than starting it directly.
        User user = adapter.getUsers().get(position);

        Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);

        Gson gson = new Gson();
        intent.putExtra("User", gson.toJson(user));

        showInterstitial(intent, false);
    }

    private void loadFirstPage()
    {
        progressDialog = showProgressDialog(HomeActivity.this, getString(R.string.home_on_load_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        // Without a logged-in user a fixed username is sent instead, so the request always carries
        // one.
        String username = TextUtils.isEmpty(currentUsername) ? "dummyuser123" : currentUsername;

        // loadNextPage builds the same request, differing only in currentPage.
        Call<ResponseGetUserProfiles> call = service.GetUserProfilesV3(
                appName,
                searchCriteria.getGenderId(),
                searchCriteria.getMinimumAge(),
                searchCriteria.getMaximumAge(),
                searchCriteria.getSexualityId(),
                searchCriteria.getCountryId(),
                searchCriteria.getDistanceId(),
                searchCriteria.getLookingForId(),
                searchCriteria.getRelationshipId(),
                searchCriteria.getOccupationId(),
                searchCriteria.getEthnicityId(),
                searchCriteria.getBodyTypeId(),
                searchCriteria.getHoroscopeId(),
                searchCriteria.getDrink(),
                searchCriteria.getSmoke(),
                searchCriteria.getHaveChildren(),
                username,
                Integer.toString(currentPage),
                pageSize);

        call.enqueue(new Callback<ResponseGetUserProfiles>()
        {
            @Override
            public void onResponse(Call<ResponseGetUserProfiles> call, Response<ResponseGetUserProfiles> response)
            {
                if (response.code() == 200)
                {
                    ResponseGetUserProfiles responseGetUserProfiles = response.body();

                    // An empty first page hides the list and shows the tappable no-profiles
                    // message instead.
                    if (responseGetUserProfiles.Users.size() == 0)
                    {
                        final RecyclerView homeRecyclerView = findViewById(R.id.home_recycler);
                        homeRecyclerView.setVisibility(View.GONE);

                        final TextView homeNoProfiles = findViewById(R.id.home_no_profiles_text_view);
                        homeNoProfiles.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        final RecyclerView homeRecyclerView = findViewById(R.id.home_recycler);
                        homeRecyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.home_no_profiles_text_view).setVisibility(View.GONE);

                        adapter.addAll(responseGetUserProfiles.Users);

                        // More pages exist when either paging flag is anything but the exact
                        // string "False": "False" with "True" adds the loading footer, both
                        // "False" ends paging. The comparison is case-sensitive, so "false" counts
                        // as more pages.
                        if (!responseGetUserProfiles.Paging.getShowNextButtonOnly().equals("False") || !responseGetUserProfiles.Paging.getShowBothButtons().equals("False"))
                        {
                            adapter.addLoadingFooter();
                        }
                        else
                        {
                            isLastPage = true;
                        }
                    }
                }
                else
                {
                    // A non-200 first page leaves the list as it was, shows the alert, and still
                    // dismisses the dialog and re-enables swipe so the user can retry by pulling.
                    showAlertDialog(HomeActivity.this, getString(R.string.home_loading_profiles_failure_title_text), getString(R.string.home_loading_profiles_failure_message_text), false, true);
                }
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseGetUserProfiles> call, Throwable t)
            {
                showAlertDialog(HomeActivity.this, getString(R.string.home_loading_profiles_failure_title_text), getString(R.string.home_loading_profiles_failure_message_text), false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    private void loadNextPage()
    {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        String username = TextUtils.isEmpty(currentUsername) ? "dummyuser123" : currentUsername;

        Call<ResponseGetUserProfiles> call = service.GetUserProfilesV3(
                appName,
                searchCriteria.getGenderId(),
                searchCriteria.getMinimumAge(),
                searchCriteria.getMaximumAge(),
                searchCriteria.getSexualityId(),
                searchCriteria.getCountryId(),
                searchCriteria.getDistanceId(),
                searchCriteria.getLookingForId(),
                searchCriteria.getRelationshipId(),
                searchCriteria.getOccupationId(),
                searchCriteria.getEthnicityId(),
                searchCriteria.getBodyTypeId(),
                searchCriteria.getHoroscopeId(),
                searchCriteria.getDrink(),
                searchCriteria.getSmoke(),
                searchCriteria.getHaveChildren(),
                username,
                Integer.toString(currentPage),
                pageSize);

        // Recorded before enqueueing so a refresh arriving at any point after this can cancel it.
        nextPageCall = call;
        call.enqueue(new Callback<ResponseGetUserProfiles>()
        {
            @Override
            public void onResponse(Call<ResponseGetUserProfiles> call, Response<ResponseGetUserProfiles> response)
            {
                if (response.code() == 200)
                {
                    ResponseGetUserProfiles responseGetUserProfiles = response.body();

                    isLoading = false;
                    // The footer is removed before appending so it ends up only at the bottom, and
                    // is added back below if another page follows.
                    adapter.removeLoadingFooter();
                    adapter.addAll(responseGetUserProfiles.Users);

                    if (!responseGetUserProfiles.Paging.getShowNextButtonOnly().equals("False") || !responseGetUserProfiles.Paging.getShowBothButtons().equals("False"))
                    {
                        adapter.addLoadingFooter();
                    }
                    else
                    {
                        isLastPage = true;
                    }
                }
                else
                {
                    // let the next scroll load the failed page again
                    isLoading = false;
                    // Rolling back undoes the increment from loadMoreItems: a failed page 3 leaves
                    // currentPage at 2, and the next scroll asks for 3 again.
                    currentPage -= 1;
                    adapter.removeLoadingFooter();
                    showAlertDialog(HomeActivity.this, getString(R.string.home_loading_profiles_failure_title_text), getString(R.string.home_loading_profiles_failure_message_text), false, true);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetUserProfiles> call, Throwable t)
            {
                // Retrofit reports a cancelled call here; returning at once keeps it from rolling
                // back currentPage or touching the list that onRefresh has already reset.
                if (call.isCanceled())
                {
                    return;
                }
                // A network failure is handled like a non-200 reply: paging state rolls back and
                // the alert is shown.
                isLoading = false;
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(HomeActivity.this, getString(R.string.home_loading_profiles_failure_title_text), getString(R.string.home_loading_profiles_failure_message_text), false, true);
                progressDialog.dismiss();
            }
        });
    }
}
