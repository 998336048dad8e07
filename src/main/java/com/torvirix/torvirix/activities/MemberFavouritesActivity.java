/*
 * Shows the signed-in member's favourite users in a paged, scrollable list, loaded through remote
 * calls. onCreate sets up the drawer, the delete-all confirmation, the list with its scroll
 * listener and pull-to-refresh, then calls loadFirstPage. Further pages come through loadNextPage,
 * which the scroll listener's loadMoreItems triggers; the two share the currentPage, isLoading and
 * isLastPage fields. Tapping a row either removes that favourite on the server and then from the
 * adapter, or opens the user's profile. Refresh cancels any pending next-page call, clears the
 * list and resets the paging fields before loading page one again.
 */
package com.torvirix.torvirix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.FavouritesPaginationAdapter;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.models.ResponseGetFavourites;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberFavouritesActivity extends BaseActivity implements ItemClickListener {
    RecyclerView recyclerView;
    FavouritesPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set true before a next-page request and cleared when it answers; the scroll listener reads
     * it through isLoading() while a request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once a response has both paging flags equal to "False"; refresh resets it.
     */
    private boolean isLastPage = false;
    private int totalPages;
    /**
     * One-based page number, sent as a string. It is raised before each next-page request and
     * lowered again if that request fails, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Holds the latest next-page request so refresh can cancel it.
     */
    private Call<ResponseGetFavourites> nextPageCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_favourites);

        super.onCreateDrawer();

        loadAdMobBanner(R.id.bannerAd);
        createInterstitialAd();
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_favourites_title);
        this.navigationView.getMenu().findItem(R.id.nav_favourites).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);
        // The header image starts hidden and is only shown once the first page returns at least
        // one favourite, so delete-all is not offered over an empty list.
        findViewById(R.id.logo_Image_View).setVisibility(View.GONE);

        // The header logo view is reused as the delete-all button by swapping its drawable.
        final ImageView deleteFavouritesImageView = ((ImageView)findViewById(R.id.logo_Image_View));
        deleteFavouritesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));

        // The confirmation dialog is built once and shown again on every tap; Yes runs
        // DeleteAllFavourites and No only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.member_favourites_delete_are_you_sure_title));
        builder.setMessage(getString(R.string.member_favourites_delete_are_you_sure_message));
        builder.setPositiveButton(getString(R.string.member_favourites_delete_are_you_sure_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteAllFavourites();
            }
        });
        builder.setNegativeButton(getString(R.string.member_favourites_delete_are_you_sure_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();

        deleteFavouritesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.show();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.member_favourites_recycler);
        adapter = new FavouritesPaginationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        // loadMoreItems sets isLoading before raising currentPage, so the listener sees a load in
        // progress. Raising the page before loadNextPage makes the request ask for the following
        // page, e.g. 1 becomes 2.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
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

        this.swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setColorSchemeColors(secondaryColor, Color.YELLOW, Color.BLUE);
        this.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stays disabled until loadFirstPage answers, since both of its callbacks
                // re-enable it, so a second pull cannot start a parallel first-page load. The
                // spinner is cleared at once because the progress dialog already shows the
                // loading.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                if (nextPageCall != null) nextPageCall.cancel(); // a late next page must not land in the cleared list
                // The reset must follow the cancel and come before loading: after three pages
                // currentPage goes from 3 back to 1, and the footer and flags start fresh.
                adapter.clear();
                isLoading = false;
                isLastPage = false;
                currentPage = 1;
                loadFirstPage();
            }
        });

        // Tapping the empty-state text opens the home screen.
        TextView noFavouritesTextView = ((TextView)findViewById(R.id.member_favourites_no_favourites_text_view));
        setNoResultsTextView(R.id.member_favourites_no_favourites_text_view);
        noFavouritesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchAgainIntent = new Intent(MemberFavouritesActivity.this, HomeActivity.class);
                startActivity(searchAgainIntent); //Start the Home Activity
            }
        });

        loadFirstPage();
    }

    /**
     * Dismisses any progress dialog still showing, then acts on the tapped row. Negative positions
     * are ignored. The row's user is captured as final, so the remove callback deletes that same
     * object even if the list has changed by the time it returns.
     */
    @Override
    public void onClick(View view, int position) {
        progressDialog.dismiss();

        if (position > -1) {
            final User favourite = adapter.getFavourites().get(position);

            // The favourite is removed from the adapter only on status 200, and the empty state is
            // shown when the last one goes. Any other status or a network failure shows an alert
            // and leaves the list unchanged.
            if (view.getId() == R.id.member_favourites_remove_icon) {
                progressDialog = showProgressDialog(this, getString(R.string.member_favourites_remove_favourite_progress_dialog_text), progressDialog);
                GetDataService DeleteFavouriteService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                Call<Void> call = DeleteFavouriteService.DeleteFavourite(appName, basicAuthorization, currentUsername, favourite.getUsername());
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == 200) {
                            adapter.remove(favourite);
                            if (adapter.isEmpty()) {
                                findViewById(R.id.member_favourites_recycler).setVisibility(View.GONE);
                                findViewById(R.id.member_favourites_no_favourites_text_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                            }
                        }
                        else {
                            showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_remove_favourite_title_failure_text), getString(R.string.member_favourites_remove_favourite_message_failure_text), false, true);
                        }

                        progressDialog.dismiss();
                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_remove_favourite_title_failure_text), getString(R.string.member_favourites_remove_favourite_message_failure_text), false, true);
                        progressDialog.dismiss();
                    }
                });
            }
            else {
                // Any other view in the row opens the profile, passing the user as Gson JSON along
                // with a marker naming this screen as the source.
                Intent i = new Intent(this, ProfileActivity.class);
                i.putExtra("User", new Gson().toJson(favourite));
                i.putExtra("FromActivity", "Favourites");
                showInterstitial(i, false);
            }
        }
    }

    /**
     * Requests currentPage, which is 1 after creation or a refresh, with a progress dialog. On
     * 200, an empty Users list switches to the empty state. Otherwise it shows the list and the
     * delete icon, adds the users, and either marks the last page or appends a loading footer. A
     * non-200 status or a failure shows an alert. Every path dismisses the dialog and re-enables
     * refresh.
     */
    private void loadFirstPage() {
        progressDialog = showProgressDialog(this, getString(R.string.member_favourites_on_load_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<ResponseGetFavourites> call = service.GetFavouritesV3(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);
        call.enqueue(new Callback<ResponseGetFavourites>() {
            @Override
            public void onResponse(Call<ResponseGetFavourites> call, Response<ResponseGetFavourites> response) {
                if (response.code() == 200) {
                    ResponseGetFavourites GetFavouritesResponse = response.body();

                    if (GetFavouritesResponse.Users.size() == 0) {
                        findViewById(R.id.member_favourites_recycler).setVisibility(View.GONE);
                        findViewById(R.id.member_favourites_no_favourites_text_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                    }
                    else {
                        findViewById(R.id.member_favourites_recycler).setVisibility(View.VISIBLE);
                        findViewById(R.id.member_favourites_no_favourites_text_view).setVisibility(View.GONE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.VISIBLE);

                        adapter.addAll(GetFavouritesResponse.Users);

                        // Example: ShowNextButtonOnly "False" and ShowBothButtons "False" set
                        // isLastPage and add no footer. If either flag holds any other string,
                        // such as "True", a footer is added. The match is exact and
                        // case-sensitive, so "false" counts as more pages.
                        if (GetFavouritesResponse.Paging.getShowNextButtonOnly().equals("False") && GetFavouritesResponse.Paging.getShowBothButtons().equals("False")) {
                            isLastPage = true;
                        }
                        else {
                            adapter.addLoadingFooter();
                        }
                    }
                }
                else {
                    showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_loading_favourites_failure_title_text), getString(R.string.member_favourites_loading_favourites_failure_message_text), false, true);
                }

                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseGetFavourites> call, Throwable t) {
                showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_loading_favourites_failure_title_text), getString(R.string.member_favourites_loading_favourites_failure_message_text), false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * Unlike the first page it shows no progress dialog; the loading footer already stands in the
     * list. The call is stored before it is queued so a refresh can cancel it.
     */
    private void loadNextPage() {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<ResponseGetFavourites> call = service.GetFavouritesV3(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);
        nextPageCall = call;
        call.enqueue(new Callback<ResponseGetFavourites>() {
            @Override
            public void onResponse(Call<ResponseGetFavourites> call, Response<ResponseGetFavourites> response) {
                if (response.code() == 200) {
                    ResponseGetFavourites GetFavouritesResponse = response.body();
                    // The old footer is removed before the new users are appended, so the footer
                    // only ever sits last. It is re-added only when the paging flags say more
                    // pages exist.
                    isLoading = false;
                    adapter.removeLoadingFooter();

                    adapter.addAll(GetFavouritesResponse.Users);

                    if (GetFavouritesResponse.Paging.getShowNextButtonOnly().equals("False") && GetFavouritesResponse.Paging.getShowBothButtons().equals("False")) {
                        isLastPage = true;
                    }
                    else {
                        adapter.addLoadingFooter();
                    }
                }
                else {
                    // let the next scroll load the failed page again
                    isLoading = false;
                    currentPage -= 1;
                    // Dropping the footer stops the failed page from looking as if it were still
                    // loading.
                    adapter.removeLoadingFooter();
                    showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_loading_favourites_failure_title_text), getString(R.string.member_favourites_loading_favourites_failure_message_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetFavourites> call, Throwable t) {
                // A cancelled call can only come from refresh, which has already cleared the list
                // and set currentPage to 1. Returning here stops this late failure from lowering
                // the page to 0 or changing the new list's state.
                if (call.isCanceled()) {
                    return;
                }
                // Other failures roll back the same way as a non-200 status: currentPage 3 drops
                // to 2, so the next loadMoreItems asks for page 3 again.
                isLoading = false;
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_loading_favourites_failure_title_text), getString(R.string.member_favourites_loading_favourites_failure_message_text), false, true);
            }
        });
    }

    /**
     * Runs from the confirmation dialog's Yes button with a progress dialog showing. On status 200
     * it switches to the empty state and hides the delete icon. Any other status, or a network
     * failure, shows an alert and leaves the view as it was. Both paths dismiss the progress
     * dialog.
     */
    public void DeleteAllFavourites() {
        progressDialog = showProgressDialog(this, getString(R.string.member_favourites_delete_button_progress_dialog_text), progressDialog);
        GetDataService ClearAllFavouritesService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<Void> call = ClearAllFavouritesService.ClearAllFavourites(appName, basicAuthorization, currentUsername);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    findViewById(R.id.member_favourites_recycler).setVisibility(View.GONE);
                    findViewById(R.id.member_favourites_no_favourites_text_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                }
                else {
                    showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_delete_button_title_failure_text), getString(R.string.member_favourites_delete_button_message_failure_text), false, true);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showAlertDialog(MemberFavouritesActivity.this, getString(R.string.member_favourites_delete_button_title_failure_text), getString(R.string.member_favourites_delete_button_message_failure_text), false, true);
                progressDialog.dismiss();
            }
        });
    }
}
