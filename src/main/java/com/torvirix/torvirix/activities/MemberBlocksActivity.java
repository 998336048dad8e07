/*
 * Lists, page by page, the users the current member has blocked, and lets the member unblock one,
 * unblock all, or open a blocked user's profile. loadFirstPage fetches the page in currentPage and
 * decides whether the list, the empty message and the delete-all icon are shown. After that, the
 * scroll listener advances currentPage and calls loadNextPage, while isLoading and isLastPage let
 * it. Pull-to-refresh cancels any next-page request in flight, clears the adapter, resets the
 * paging state and loads page 1 again. Adapter taps come back through onClick, and every request
 * sends appName, basicAuthorization and currentUsername.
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
import com.torvirix.torvirix.helpers.BlocksPaginationAdapter;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.models.ResponseGetBlocks;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberBlocksActivity extends BaseActivity implements ItemClickListener {

    BlocksPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both flags are read by the scroll listener through isLoading() and isLastPage(). isLoading
     * is set when a next page is triggered and cleared when its callback runs, and isLastPage is
     * set once the server reports no further pages.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int totalPages;
    /**
     * The 1-based page number that was last requested; it is sent as a string and is stepped back
     * by one when a next-page request fails.
     */
    private int currentPage = 1;
    /**
     * Kept so that a refresh can cancel a next-page request that is still in flight.
     */
    private Call<ResponseGetBlocks> nextPageCall;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_blocks);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        createInterstitialAd();
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_blocks_title);
        navigationView.getMenu().findItem(R.id.nav_blocks).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // The logo image view serves as the delete-all button and stays hidden until loadFirstPage
        // receives at least one block.
        findViewById(R.id.logo_Image_View).setVisibility(View.GONE);

        final ImageView deleteLogoImageView = findViewById(R.id.logo_Image_View);
        deleteLogoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));

        // The confirmation dialog is built once and shown again on each tap; only its positive
        // button calls DeleteAllBlocks.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.member_blocks_delete_are_you_sure_title));
        builder.setMessage(getString(R.string.member_blocks_delete_are_you_sure_message));
        builder.setPositiveButton(getString(R.string.member_blocks_delete_are_you_sure_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteAllBlocks();
            }
        });

        builder.setNegativeButton(getString(R.string.member_blocks_delete_are_you_sure_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();

        deleteLogoImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.show();
            }
        });

        // Configuring the recycler view
        recyclerView =  (RecyclerView) findViewById(R.id.member_blocks_recycler);
        // The adapter reports row taps back to this activity's onClick through ItemClickListener.
        adapter = new BlocksPaginationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        // Each trigger raises currentPage before the request, for example from 1 to 2, and sets
        // isLoading so the same page is not requested again while the first request is pending.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage = currentPage + 1;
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

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(secondaryColor, Color.YELLOW, Color.BLUE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setEnabled(false); // stays disabled until the first page has loaded again
                swipeRefreshLayout.setRefreshing(false);
                if (nextPageCall != null) nextPageCall.cancel(); // a late next page must not land in the cleared list
                adapter.clear();
                // Resetting both flags lets paging start again from page 1, even if the old list
                // had reached its end or was in the middle of a load.
                isLoading = false;
                isLastPage = false;
                currentPage = 1;
                loadFirstPage();
            }
        });

        TextView noBlocksTextView = findViewById(R.id.member_blocks_no_blocks_text_view);
        setNoResultsTextView(R.id.member_blocks_no_blocks_text_view);
        // Tapping the empty-list message leads back to HomeActivity.
        noBlocksTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MemberBlocksActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        loadFirstPage();
    }

    /**
     * The view argument tells which child of the row was tapped. The remove icon unblocks that
     * user, and any other view opens the user's profile.
     */
    @Override
    public void onClick(View view, int position) {

        progressDialog.dismiss();

        // Negative positions are ignored, so only a real row index reaches get().
        if (position > -1) {
            final User block = adapter.getBlocks().get(position);

            if (view.getId() == R.id.member_blocks_remove_icon) {
                progressDialog = showProgressDialog(this, getString(R.string.member_blocks_remove_block_progress_dialog_text), progressDialog);

                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                Call<Void> call = service.DeleteBlock(appName, basicAuthorization, currentUsername, block.getUsername());

                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        if (response.code() == 200) {
                            // The row leaves the adapter only after the server confirms, so a
                            // failed unblock leaves the list unchanged.
                            adapter.remove(block);

                            // Checks if the adapter empty to see if the message you have no blocks should be shown.
                            if (adapter.isEmpty()) {
                                findViewById(R.id.member_blocks_recycler).setVisibility(View.GONE);
                                findViewById(R.id.member_blocks_no_blocks_text_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                            }

                        } else {
                            showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_remove_block_title_failure_text), getString(R.string.member_blocks_remove_block_message_failure_text), false, true);
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_remove_block_title_failure_text), getString(R.string.member_blocks_remove_block_message_failure_text), false, true);
                        progressDialog.dismiss();
                    }
                });
            } else {
                Intent intent = new Intent(MemberBlocksActivity.this, ProfileActivity.class);
                // The profile screen receives the blocked user serialized as Gson JSON, plus the
                // source tag "Blocks"; the intent is handed to showInterstitial rather than
                // started directly.
                intent.putExtra("User", new Gson().toJson(block));
                intent.putExtra("FromActivity", "Blocks");
                showInterstitial(intent, false);
            }
        }
    }

    /**
     * Requests currentPage, which is 1 on creation and after a refresh, behind a progress dialog.
     */
    private void loadFirstPage() {
        progressDialog = showProgressDialog(this, getString(R.string.member_blocks_on_load_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetBlocks> call = service.GetBlocksV3(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);

        call.enqueue(new Callback<ResponseGetBlocks>() {
            @Override
            public void onResponse(Call<ResponseGetBlocks> call, Response<ResponseGetBlocks> response) {
                if (response.code() == 200) {
                    ResponseGetBlocks responseGetBlocks = response.body();

                    // Checks if there are no blocks and show the message and hides the recycler
                    if (responseGetBlocks.Users.size() == 0) {
                        findViewById(R.id.member_blocks_recycler).setVisibility(View.GONE);
                        findViewById(R.id.member_blocks_no_blocks_text_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.member_blocks_recycler).setVisibility(View.VISIBLE);
                        findViewById(R.id.member_blocks_no_blocks_text_view).setVisibility(View.GONE);
                        findViewById(R.id.logo_Image_View).setVisibility(View.VISIBLE);
                        adapter.addAll(responseGetBlocks.Users);
                        // The server reports whether more pages exist through two string flags.
                        // Only when both are "False" is this the last page; otherwise a loading
                        // footer is appended, so ShowNextButtonOnly "True" keeps paging on.
                        if (responseGetBlocks.Paging.getShowNextButtonOnly().equals("False") && responseGetBlocks.Paging.getShowBothButtons().equals("False")) {
                            isLastPage = true;
                        } else {
                            adapter.addLoadingFooter();
                        }
                    }
                } else {
                    showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_loading_blocks_failure_title_text), getString(R.string.member_blocks_loading_blocks_failure_message_text), false, true);
                }

                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true); // Re-enables the swipe screen to refresh functionality.
            }

            @Override
            public void onFailure(Call<ResponseGetBlocks> call, Throwable t) {
                showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_loading_blocks_failure_title_text), getString(R.string.member_blocks_loading_blocks_failure_message_text), false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true); // Re-enables the swipe screen to refresh functionality.
            }
        });
    }

    /**
     * Shows no progress dialog; the loading footer at the end of the list serves as the indicator.
     */
    private void loadNextPage() {

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetBlocks> call = service.GetBlocksV3(appName, basicAuthorization, currentUsername, Integer.toString(currentPage), pageSize);

        // Stored before enqueue, so a refresh that comes right after can still cancel this
        // request.
        nextPageCall = call;
        call.enqueue(new Callback<ResponseGetBlocks>() {
            @Override
            public void onResponse(Call<ResponseGetBlocks> call, Response<ResponseGetBlocks> response) {
                if (response.code() == 200) {
                    ResponseGetBlocks responseGetBlocks = response.body();

                    // Update the boolean variables
                    isLoading = false;

                    // The footer is taken off before the new users are appended, so it does not
                    // sit between pages. It is then put back at the bottom if more pages remain.
                    adapter.removeLoadingFooter();
                    adapter.addAll(responseGetBlocks.Users);

                    if (responseGetBlocks.Paging.getShowNextButtonOnly().equals("False") && responseGetBlocks.Paging.getShowBothButtons().equals("False")) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                } else {
                    // let the next scroll load the failed page again
                    isLoading = false;
                    // For example, if page 3 fails, currentPage drops back to 2, and the next
                    // trigger raises it to 3 and asks for the same page again.
                    currentPage -= 1;
                    adapter.removeLoadingFooter();
                    showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_loading_blocks_failure_title_text), getString(R.string.member_blocks_loading_blocks_failure_message_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetBlocks> call, Throwable t) {
                // A cancelled call comes from a refresh, which has already reset the paging state;
                // rolling back here would turn the reset page 1 into 0 and remove a footer from
                // the new list.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_loading_blocks_failure_title_text), getString(R.string.member_blocks_loading_blocks_failure_message_text), false, true);
            }
        });
    }

    /**
     * Called only from the confirmation dialog's positive button. A single request clears every
     * block on the server, and on a 200 the screen switches to the empty-list state and hides the
     * delete-all icon again.
     */
    public void DeleteAllBlocks() {

        progressDialog = showProgressDialog(this, getString(R.string.member_blocks_delete_button_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<Void> call = service.ClearAllBlocks(appName, basicAuthorization, currentUsername);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    findViewById(R.id.member_blocks_recycler).setVisibility(View.GONE);
                    findViewById(R.id.member_blocks_no_blocks_text_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.logo_Image_View).setVisibility(View.GONE);
                } else {
                    showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_delete_button_title_failure_text), getString(R.string.member_blocks_delete_button_message_failure_text), false, true);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showAlertDialog(MemberBlocksActivity.this,  getString(R.string.member_blocks_delete_button_title_failure_text), getString(R.string.member_blocks_delete_button_message_failure_text), false, true);
                progressDialog.dismiss();
            }
        });
    }
}
