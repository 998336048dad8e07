/*
 * Shows the signed-in member's messages as a paged list, with pull-to-refresh, a delete-all action
 * behind a confirmation dialog, and a tap that opens one conversation. onCreate wires up the list,
 * the scroll listener and the refresh listener, then calls loadFirstPage for page 1. Scrolling
 * near the end calls loadMoreItems, which advances currentPage and calls loadNextPage. The fields
 * isLoading, isLastPage, currentPage and nextPageCall are shared by the scroll listener, the
 * refresh handler and the network callbacks, and refresh cancels a pending next-page call before
 * it resets them. A conversation is opened with request code 1, and a result that flags a change
 * restarts this screen.
 */
package com.torvirix.torvirix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.ItemClickListener;
import com.torvirix.torvirix.helpers.MessagesPaginationAdapter;
import com.torvirix.torvirix.helpers.PaginationScrollListener;
import com.torvirix.torvirix.models.Message;
import com.torvirix.torvirix.models.ResponseGetMessages;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberMessagesActivity extends BaseActivity implements ItemClickListener  {

    MessagesPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    private int totalPages;
    /**
     * Set when loadMoreItems asks for a page and cleared when that page's callback finishes; the
     * scroll listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once the server's paging flags say no page follows the one just added; refresh sets it
     * back to false.
     */
    private boolean isLastPage = false;
    /**
     * Page number sent to the server, starting at 1; raised before each next-page request and
     * lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Holds the most recent next-page request so that refresh can cancel it; first-page requests
     * are not stored here.
     */
    private Call<ResponseGetMessages> nextPageCall;

    /**
     * Acts only on request code 1, the conversation screen, and only when it returns RESULT_OK;
     * the extra "ReloadMessagesActivity" is then compared with the string "True".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                if (data.getStringExtra("ReloadMessagesActivity").equals("True"))
                {
                    //Reloads activity when the conversation has changed
                    finish();
                    // finish followed by startActivity with the same intent replaces this instance
                    // with a new one, which loads page 1 from scratch through onCreate.
                    startActivity(getIntent());
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_messages);
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_messages_title);
        navigationView.getMenu().findItem(R.id.nav_messages).setChecked(true);
        hideSoftKeyboardClickingOutside(findViewById(R.id.drawer_layout), this);

        // The logo image view serves as the delete-all button. It starts hidden, and loadFirstPage
        // shows it only when the first page has messages.
        ImageView image = findViewById(R.id.logo_Image_View);
        image.setVisibility(View.GONE);

        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
        // The confirmation dialog is built once. Yes runs DeleteAllMessages and No just dismisses
        // it, so each tap on the icon shows the same dialog again.
        AlertDialog.Builder builder = new AlertDialog.Builder(MemberMessagesActivity.this);
        builder.setTitle(getString(R.string.member_messages_delete_are_you_sure_title));
        builder.setMessage(getString(R.string.member_messages_delete_are_you_sure_message));
        builder.setPositiveButton(getString(R.string.member_messages_delete_are_you_sure_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteAllMessages();
            }
        });
        builder.setNegativeButton(getString(R.string.member_messages_delete_are_you_sure_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.show();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.member_messages_recycler);
        adapter = new MessagesPaginationAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        //This recyclerView has an on item click event :)
        adapter.setClickListener(this);

        // The three query methods return the activity fields live, so changes made by callbacks
        // and by refresh take effect on the next scroll. loadMoreItems sets isLoading and advances
        // the page before it sends the request.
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

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(secondaryColor, Color.YELLOW, Color.BLUE);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe stays disabled until loadFirstPage's callback enables it again, so a
                // second pull cannot start an overlapping reload. The spinner is hidden at once
                // because loadFirstPage shows its own progress dialog.
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                if (nextPageCall != null) nextPageCall.cancel(); // a late next page must not land in the cleared list
                // Clears the list and resets the paging state to page 1 before reloading, so the
                // new first page is added to an empty adapter.
                adapter.clear();
                isLoading = false;
                isLastPage = false;
                currentPage = 1;
                loadFirstPage();
            }
        });

        //This textview also has an onclicklistener :)
        TextView tv = findViewById(R.id.member_messages_no_messages_text_view);
        setNoResultsTextView(R.id.member_messages_no_messages_text_view);
        // Tapping the empty-state text opens HomeActivity.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberMessagesActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        loadFirstPage();
    }

    /**
     * Called through ItemClickListener with the tapped row view and its index in
     * adapter.getMessages(). The restyling applies only to that row view.
     */
    @Override
    public void onClick(View view, int position) {

        //Sets the message textview colour to indicate that the message has been read... even if this is only done
        //locally, meaning the page loads up again and it resets
        //....using hardcoded colours because thats the easiest thing ever and in theory they should never change :p :p :p
        ((TextView) view.findViewById(R.id.member_messages_message_textview)).setTextColor(Color.parseColor("#000000"));
        ((TextView) view.findViewById(R.id.member_messages_message_textview)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ((TextView) view.findViewById(R.id.member_messages_message_textview)).setAlpha((float) 0.54);

        //Gets the clicked message
        Message message = adapter.getMessages().get(position);
        Intent intent = new Intent(MemberMessagesActivity.this, MemberConversationActivity.class);

        //Passes the message into the conversation activity so it knows which one has been clicked to display a conversation with :)
        intent.putExtra("Message", new Gson().toJson(message));
        // Request code 1 matches the check in onActivityResult, so a conversation that reports a
        // change makes this list reload.
        startActivityForResult(intent, 1);

    }

    /**
     * Requests currentPage, which is 1 on create and after refresh, with pageSize items. The
     * progress dialog shown here is dismissed in both callbacks, and swipe refresh is enabled
     * again in both.
     */
    private void loadFirstPage() {

        progressDialog = showProgressDialog(this, getString(R.string.member_messages_on_load_progress_dialog_text), progressDialog);

        //Creates the Retrofit instance for network communication
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetMessages> call = service.GetAllMessagesV3(appName,basicAuthorization,currentUsername,Integer.toString(currentPage),pageSize);
        call.enqueue(new Callback<ResponseGetMessages>() {

            @Override
            public void onResponse(Call<ResponseGetMessages> call, Response<ResponseGetMessages> response) {

                // Only HTTP 200 is treated as success; any other code shows the failure alert and
                // leaves the list as it was.
                if (response.code() == 200 ) {
                    ResponseGetMessages responseGetMessages = response.body();
                    List<Message> Messages = responseGetMessages.Messages;
                    // An empty first page switches to the empty state: the list and the delete
                    // icon are hidden and the no-messages text is shown.
                    if (Messages.size() == 0)
                    {
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_messages_recycler);
                        recyclerView.setVisibility(View.GONE);
                        TextView tv = findViewById(R.id.member_messages_no_messages_text_view);
                        tv.setVisibility(View.VISIBLE);
                        ImageView image = findViewById(R.id.logo_Image_View);
                        image.setVisibility(View.GONE);
                    }
                    else {
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_messages_recycler);
                        recyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.member_messages_no_messages_text_view).setVisibility(View.GONE);
                        ImageView image = findViewById(R.id.logo_Image_View);
                        image.setVisibility(View.VISIBLE);
                        adapter.addAll(Messages);

                        // The server sends both paging flags as strings. When both are "False", no
                        // later page exists and isLastPage is set; otherwise a loading footer row
                        // is appended as the placeholder that scrolling will replace. For example,
                        // a member whose messages fit on one page gets "False" twice, so no footer
                        // is shown.
                        if (responseGetMessages.Paging.getShowNextButtonOnly().equals("False") && responseGetMessages.Paging.getShowBothButtons().equals("False")) {
                            isLastPage = true;
                        } else {
                            adapter.addLoadingFooter();
                        }
                    }
                }
                else{

                    showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_loading_messages_failure_title_text), getString(R.string.member_messages_loading_messages_failure_message_text), false, true);
                }
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseGetMessages> call, Throwable t) {

                showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_loading_messages_failure_title_text), getString(R.string.member_messages_loading_messages_failure_message_text), false, true);
                progressDialog.dismiss();
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * Called only from loadMoreItems, after currentPage has been raised, so the request asks for
     * the page after the last one shown.
     */
    private void loadNextPage() {

        //Creates the Retrofit instance for network communication
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseGetMessages> call = service.GetAllMessagesV3(appName,basicAuthorization,currentUsername,Integer.toString(currentPage),pageSize);
        // Kept so that the refresh handler can cancel this request if the list is cleared before
        // the request answers.
        nextPageCall = call;
        call.enqueue(new Callback<ResponseGetMessages>() {

            @Override
            public void onResponse(Call<ResponseGetMessages> call, Response<ResponseGetMessages> response) {

                if (response.code() == 200 ) {
                    ResponseGetMessages responseGetMessages = response.body();
                    List<Message> Messages = responseGetMessages.Messages;
                    // The footer is removed before the new messages are added, so that when it is
                    // added back it stays the last row.
                    isLoading = false;
                    adapter.removeLoadingFooter();
                    adapter.addAll(Messages);

                    if (responseGetMessages.Paging.getShowNextButtonOnly().equals("False") && responseGetMessages.Paging.getShowBothButtons().equals("False")) {

                        isLastPage = true;
                    }
                    else{
                        adapter.addLoadingFooter();
                    }
                }
                else{

                    // let the next scroll load the failed page again
                    isLoading = false;
                    // Lowering the page undoes the raise in loadMoreItems. For example, a failed
                    // request for page 3 sets currentPage back to 2, and the next scroll asks for
                    // 3 again.
                    currentPage -= 1;
                    adapter.removeLoadingFooter();
                    showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_loading_messages_failure_title_text), getString(R.string.member_messages_loading_messages_failure_message_text), false, true);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetMessages> call, Throwable t) {

                // A cancelled Retrofit call is reported through onFailure. By then refresh has
                // already reset the state, so without this early return currentPage would drop
                // from 1 to 0 and a footer would be removed from the new list.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                currentPage -= 1;
                adapter.removeLoadingFooter();
                showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_loading_messages_failure_title_text), getString(R.string.member_messages_loading_messages_failure_message_text), false, true);
            }
        });
    }

    /**
     * Asks the server to clear every message for currentUsername. On HTTP 200 the screen switches
     * to its empty state; any other code or a network failure shows the delete-failure alert. The
     * progress dialog is dismissed in every case.
     */
    public void DeleteAllMessages() {

        progressDialog = showProgressDialog(this, getString(R.string.member_messages_delete_button_progress_dialog_text), progressDialog);

        //Creates the Retrofit instance for network communication
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<Void> call = service.ClearAllMessages(appName, basicAuthorization, currentUsername);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.code() == 200) {
                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.member_messages_recycler);
                    recyclerView.setVisibility(View.GONE);
                    TextView tv = findViewById(R.id.member_messages_no_messages_text_view);
                    tv.setVisibility(View.VISIBLE);

                    ImageView image = findViewById(R.id.logo_Image_View);
                    image.setVisibility(View.GONE);

                    // Resets the drawer's messages entry to the plain nav_messages_title string.
                    NavigationView navigationView = findViewById(R.id.nav_view);
                    navigationView.getMenu().findItem(R.id.nav_messages).setTitle(getString(R.string.nav_messages_title));

                }else{

                    showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_delete_button_title_failure_text), getString(R.string.member_messages_delete_button_message_failure_text), false, true);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                showAlertDialog(MemberMessagesActivity.this, getString(R.string.member_messages_delete_button_title_failure_text), getString(R.string.member_messages_delete_button_message_failure_text), false, true);
                progressDialog.dismiss();
            }
        });
    }
}
