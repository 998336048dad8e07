/*
 * Shows a paged list of recent-view records fetched for the current user, lets the user open the
 * profile of the other user in a record, and can delete all records on the server. onCreate wires
 * the drawer, ads, a delete icon with a confirmation dialog, the RecyclerView with its pagination
 * scroll listener and pull-to-refresh, and then calls loadFirstPage. Later pages come from
 * loadNextPage, which the scroll listener starts and which shares the isLoading, isLastPage and
 * currentPage fields with it. A refresh resets those fields, clears the adapter and cancels any
 * next-page request in flight before loading the first page again.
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
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.helpers.WhoSawYouPaginationAdapter;
import com.torvirix.torvirix.models.ResponseGetRecentViews;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.models.Who;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberWhoSawYouActivity extends BaseActivity implements ItemClickListener {

    WhoSawYouPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page numbers start at 1 and go to the service as strings, so the first request asks for page
     * "1".
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private int totalPages;
    private int currentPage = PAGE_START;
    /**
     * Holds the latest next-page request so that a pull-to-refresh can cancel it; first-page
     * requests are not stored here.
     */
    private Call<ResponseGetRecentViews> nextPageCall;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_who_saw_you);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);

        createInterstitialAd();

        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_who_saw_you_title);
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_who_saw_you).setChecked(true);

        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), MemberWhoSawYouActivity.this);

        // The logo view becomes a delete icon; clicking it asks whether to delete all records.
        ImageView logo = (ImageView) findViewById(R.id.logo_Image_View);
        // The delete icon stays hidden until the first page comes back with at least one record,
        // so it never shows for an empty list.
        logo.setVisibility(View.GONE);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MemberWhoSawYouActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.member_who_delete_are_you_sure_title));
        alertDialogBuilder.setMessage(getString(R.string.member_who_delete_are_you_sure_message));
        alertDialogBuilder.setPositiveButton(getString(R.string.member_who_delete_are_you_sure_yes),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Delete all who records based on the user's decision.
                DeleteAllWhos();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.member_who_delete_are_you_sure_no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Just close the dialog.
                dialog.dismiss();
            }
        });
        // The dialog is built once here and shown again on each click of the icon, rather than
        // rebuilt every time.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show alert.
                alertDialog.show();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.member_who_recycler);
        adapter = new WhoSawYouPaginationAdapter(this);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        // The overrides below give the listener this activity's paging state; when it asks for
        // more items, currentPage moves forward one page before the request.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request starts, so isLoading() already reports a
                // load in flight while the page is being fetched.
                isLoading = true;
                // Example: after page 1 has loaded, currentPage becomes 2 and loadNextPage
                // requests "2"; if that fails, it drops back to 1 so the next scroll asks for 2
                // again.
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

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(
                secondaryColor,
                Color.YELLOW,
                Color.BLUE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The refresh spinner is stopped at once because loadFirstPage shows its own
                // progress dialog, and swiping stays disabled until that request finishes and
                // turns it back on.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);

                if (nextPageCall != null) nextPageCall.cancel(); // a late next page must not land in the cleared list
                adapter.clear();

                // The flags and the page counter are reset before loadFirstPage so that its
                // request asks for page "1" and a fresh pagination run can begin.
                isLoading = false;
                isLastPage = false;
                currentPage = PAGE_START;
                loadFirstPage();
            }
        });

        TextView noWhoTextView;
        noWhoTextView = (TextView) findViewById(R.id.member_who_no_who_text_view);
        setNoResultsTextView(R.id.member_who_no_who_text_view);
        noWhoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-results text opens HomeActivity.
                Intent HomeActivityIntent = new Intent(MemberWhoSawYouActivity.this, HomeActivity.class);
                startActivity(HomeActivityIntent);
            }
        });

        loadFirstPage();
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes the adapter's current list, so the record is read from the same
        // data the row was drawn from.
        Who who = adapter.getWhoSawYou().get(position);
        // Only the username is set on the User passed on; it is sent as JSON under the "User"
        // extra, and showInterstitial is left to start the intent.
        User otherUser = new User();
        otherUser.setUsername(who.getOtherUsername());

        Intent intent = new Intent(MemberWhoSawYouActivity.this, ProfileActivity.class);
        Gson gson = new Gson();
        intent.putExtra("User", gson.toJson(otherUser));
        showInterstitial(intent, false);
    }

    private void loadFirstPage() {
        // The progress dialog stays up until either callback dismisses it.
        progressDialog = showProgressDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_on_load_progress_dialog_text), progressDialog);
        final GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetRecentViews> call = service.GetRecentViews(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);
        call.enqueue(new Callback<ResponseGetRecentViews>() {
            @Override
            public void onResponse(Call<ResponseGetRecentViews> call, Response<ResponseGetRecentViews> response) {
                if(response.code() == HttpsURLConnection.HTTP_OK) {
                    ResponseGetRecentViews responseGetRecentViews = response.body();
                    // A successful response with no records shows the no-results text and hides
                    // both the list and the delete icon.
                    if (responseGetRecentViews.Whos.size() == 0 ) {
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_who_recycler);
                        recyclerView.setVisibility(View.GONE);
                        TextView noWhoTextView = (TextView) findViewById(R.id.member_who_no_who_text_view);
                        noWhoTextView.setVisibility(View.VISIBLE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                    }
                    else {
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_who_recycler);
                        recyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.member_who_no_who_text_view).setVisibility(View.GONE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.VISIBLE);
                        // Items are added before the paging check so that any loading footer goes
                        // after them.
                        adapter.addAll(responseGetRecentViews.Whos);

                        // Paging flags arrive as strings; only when both are exactly "False" is
                        // this the last page. Example: ShowNextButtonOnly "False" and
                        // ShowBothButtons "True" add a loading footer, so scrolling can load page
                        // 2.
                        if (responseGetRecentViews.Paging.getShowNextButtonOnly().equals("False") && responseGetRecentViews.Paging.getShowBothButtons().equals("False")){
                            isLastPage = true;
                        }
                        else {
                            adapter.addLoadingFooter();
                        }
                    }
                } else {
                    showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_loading_failure_title_text), getString(R.string.member_who_loading_failure_message_text),false, true);
                }
                // Dismissing and re-enabling swipe in every branch of both callbacks means a
                // refresh can be started again once this request ends, whatever its result.
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseGetRecentViews> call, Throwable t) {
                showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_loading_failure_title_text), getString(R.string.member_who_loading_failure_message_text),false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    private void loadNextPage() {
        final GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetRecentViews> call = service.GetRecentViews(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);
        // Stored before enqueue so that a refresh arriving while the request is in flight can
        // cancel it.
        nextPageCall = call;
        call.enqueue(new Callback<ResponseGetRecentViews>() {
            @Override
            public void onResponse(Call<ResponseGetRecentViews> call, Response<ResponseGetRecentViews> response) {
                if (response.code() == HttpsURLConnection.HTTP_OK) {
                    ResponseGetRecentViews responseGetRecentViews = response.body();
                    // Clearing isLoading lets the scroll listener request the next page once this
                    // one is shown.
                    isLoading = false;
                    // The footer is removed before adding the new records, so they follow the
                    // earlier records rather than the footer, and it is added back only if more
                    // pages remain.
                    adapter.removeLoadingFooter();
                    adapter.addAll(responseGetRecentViews.Whos);

                    // Same last-page rule as in loadFirstPage: both paging flags must equal
                    // "False".
                    if (responseGetRecentViews.Paging.getShowNextButtonOnly().equals("False") && responseGetRecentViews.Paging.getShowBothButtons().equals("False")) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                } else {
                    // let the next scroll load the failed page again
                    isLoading = false;
                    currentPage -= 1;
                    adapter.removeLoadingFooter();
                    showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_loading_failure_title_text), getString(R.string.member_who_loading_failure_message_text),false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetRecentViews> call, Throwable t) {
                // A cancelled call comes from a refresh, which has already reset currentPage and
                // the flags; returning here keeps that reset page number from being lowered and
                // keeps this request's footer and error dialog out of the list that is being
                // rebuilt.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                // The page counter is rolled back because this page never arrived, so the next
                // load requests the same page number again.
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_loading_failure_title_text), getString(R.string.member_who_loading_failure_message_text),false, true);
            }
        });
    }

    public void DeleteAllWhos() {
        // Runs only from the confirmation dialog's positive button, and shows its own progress
        // dialog until the request ends.
        progressDialog = showProgressDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_delete_button_progress_dialog_text), progressDialog);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The request carries only the app name, authorization and current username; the response
        // has no body, so success is judged on the status code alone.
        Call<Void> call = service.ClearAllRecentViews(appName, basicAuthorization, currentUsername);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // On success the list is hidden and the no-results text shown, and the delete icon
                // is hidden too, since there is nothing left to delete.
                if(response.code() == HttpsURLConnection.HTTP_OK) {
                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_who_recycler);
                    recyclerView.setVisibility(View.GONE);
                    TextView noWhoTextView = (TextView) findViewById(R.id.member_who_no_who_text_view);
                    noWhoTextView.setVisibility(View.VISIBLE);
                    findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                } else {
                    showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_delete_button_title_failure_text), getString(R.string.member_who_delete_button_message_failure_text),false, true);
                }
                // Dismissed whatever the status code, so a failed delete still closes the progress
                // dialog after its alert is shown.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure shows the same delete-failure alert as a non-OK status.
                showAlertDialog(MemberWhoSawYouActivity.this, getString(R.string.member_who_delete_button_title_failure_text), getString(R.string.member_who_delete_button_message_failure_text),false, true);
                progressDialog.dismiss();
            }
        });
    }
}
