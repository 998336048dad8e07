/*
 * Shows one conversation between the signed-in member and one other member, lets the user reply to
 * it or delete it, and opens that member's profile. onCreate decodes the Message passed as JSON in
 * the intent, themes and wires the views, then fetches the conversation asynchronously. When the
 * fetch succeeds, the list is kept in the messages field, drawn one bubble at a time, and the
 * new-message badge in the side menu is refreshed. The screen switches between the conversation
 * layout and a compose layout, and the top-bar logo doubles as a delete button that is disabled
 * while composing or after a wipe. Sending and deleting update both the bubbles and the messages
 * field, and messageSent or a reload extra tells onBackPressed whether the messages list must
 * refresh.
 */
package com.torvirix.torvirix.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.kobakei.ratethisapp.RateThisApp;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.GlideApp;
import com.torvirix.torvirix.models.Message;
import com.torvirix.torvirix.models.Notification;
import com.torvirix.torvirix.models.ResponseGetConversation;
import com.torvirix.torvirix.models.ResponseGetMembersHomeNotification;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses appName, currentUsername, basicAuthorization, authenticated, the theme colors, the shared
 * preferences and several UI helpers from BaseActivity or its ancestors, none of which are
 * declared here.
 */
public class MemberConversationActivity extends BaseActivity {
    //region Initialization

    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * The message that opened this screen. It stays an empty Message if the intent has no usable
     * extra. Its getOtherUsername() names the partner for the title, the admin checks, the profile
     * link and every service call.
     */
    Message message = new Message();
    /**
     * Shared by the load, send and delete requests. Each request reassigns it through
     * showProgressDialog, passing in the previous dialog, and dismisses it in its callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Null until GetConversation succeeds. The redraw, send and delete paths all test for null
     * before touching it.
     */
    List<Message> messages;
    /**
     * Set to true only after a successful send, and read only in onBackPressed.
     */
    boolean messageSent = false;

    //endregion

    //region On Activity Result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; all other results are ignored.
        if(requestCode==1)  //Value returned to this activity
        {
            if(resultCode == Activity.RESULT_OK)   //Check if correct value
            {
                // The started activity signals through the ReloadConversationActivity extra, and
                // only the exact string True causes a reload.
                String message = data.getStringExtra("ReloadConversationActivity");
                if(message.equals("True"))
                {
                    // Restarting with this activity's own intent runs onCreate and the
                    // conversation load again. The ReloadMessagesActivity extra added here later
                    // makes onBackPressed ask the messages list to refresh.
                    Intent intent = getIntent();
                    intent.putExtra("ReloadMessagesActivity", "True");
                    finish();
                    startActivity(intent);
                }
            }
        }
    }

    //endregion

    //region On Create

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Needs to be before everything else
        super.onCreate(savedInstanceState);
        // Must come before onCreateDrawer and every findViewById below, because they look up views
        // in this layout.
        setContentView(R.layout.member_conversation);
        //Creates the main side menu
        super.onCreateDrawer();

        //Sets the AdMob banner
        loadAdMobBanner(R.id.bannerAd);

        //Prepare Interstitial Ad
        createInterstitialAd();

        //The Message variable equals the message the user clicked on the list.  Pass the message as an extra.
        Gson gson = new Gson();
        // The message arrives as a Gson-serialised JSON string under the Message extra.
        String strMessage = getIntent().getStringExtra("Message");

        // When the extra is missing or empty, the default empty Message from the field initialiser
        // is kept.
        if(!TextUtils.isEmpty(strMessage)) {
            message = gson.fromJson(strMessage, Message.class);
        }

        setLogo();

        //Set the Title on the top nav bar.
        TextView textViewTitle = findViewById(R.id.navigationTitle);
        textViewTitle.setText(message.getOtherUsername());

        //Allows the user to collapse the keyboard by touching anywhere else on the screen.
        View view = findViewById(R.id.drawer_layout);
        hideSoftKeyboardClickingOutside(view, MemberConversationActivity.this);

        //Profile image
        ImageView profileImageView = findViewById(R.id.member_conversation_profile_imageview);

        //Set default image
        int imageId = R.drawable.placeholder_female;
        // The check ignores case, and any gender other than male keeps the female placeholder.
        if(message.getOtherUsernameGender().toLowerCase().equals("male")) {
            imageId = R.drawable.placeholder_male;
        }

        //Admin does not have an image.  Show the big logo instead
        if(message.getOtherUsername().toLowerCase().equals("admin")) {
            // GetImage receives a resource name built from appName plus the _large suffix. The
            // primary color background and the 15 px relative padding frame the logo in place of a
            // photo.
            profileImageView.setImageDrawable(GetImage(getApplicationContext(), "logo_" + appName + "_large"));
            profileImageView.setBackgroundColor(primaryColor);
            profileImageView.setPaddingRelative(15, 15, 15, 15);
        }
        else {
            // Glide shows the gender placeholder until the medium image loads. Both listener
            // methods return false, so Glide still handles success and failure in its default way
            // on the target.
            GlideApp.with(profileImageView).load(message.getMediumImageName()).placeholder(imageId).listener(new RequestListener<Drawable>() {@Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false;} @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) { return false;}}).into(profileImageView);
        }

        //Set the button colors based on settings and resources.
        setButtonTheme(R.id.member_conversation_view_profile_button, primaryColor, secondaryColor);
        // The send button and the compose form's pre-send and send buttons are green on white, and
        // cancel is red on white.
        setButtonTheme(R.id.member_conversation_send_message_button, greenColor, whiteColor);
        setEditTextTheme(R.id.profile_send_message_edit_text);
        setButtonTheme(R.id.profile_pre_send_message_button, greenColor, whiteColor);
        setButtonTheme(R.id.profile_send_message_button, greenColor, whiteColor);
        setButtonTheme(R.id.profile_cancel_message_button, redColor, whiteColor);

        //Send Message Constraint Layout Edit Text
        setEditTextMaxLength(R.id.profile_send_message_edit_text, 400);
        // The pattern needs at least one non-whitespace character, so empty or whitespace-only
        // text fails validation and the form shows the required-field error.
        mAwesomeValidation.addValidation(this, R.id.profile_send_message_edit_text, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.profile_send_message_edit_text_required_error);

        //Delete button
        final ImageView logoImageView = findViewById(R.id.logo_Image_View);
        // The top-bar logo view is reused as the delete control. SendMessage, CancelSendMessage, a
        // successful send and a successful delete swap its image and enabled state.
        logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
        // The confirmation dialog is built once here. Only the Yes button starts
        // DeleteConversation; No just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(MemberConversationActivity.this);
        builder.setTitle(getString(R.string.member_conversation_delete_are_you_sure_title));
        builder.setMessage(getString(R.string.member_conversation_delete_are_you_sure_message));
        builder.setPositiveButton(getString(R.string.member_conversation_delete_are_you_sure_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteConversation();
            }
        });
        builder.setNegativeButton(getString(R.string.member_conversation_delete_are_you_sure_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // This one instance is created up front and shown again on every tap of the delete icon.
        final AlertDialog alert = builder.create();
        logoImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                //Show the confirmation dialog
                alert.show();
            }
        });

        Button viewProfileButton = findViewById(R.id.member_conversation_view_profile_button);
        viewProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectToProfile();
            }
        });


        // This button only opens the compose form. The network send happens through the two
        // buttons wired further down.
        Button sendMessageButton = findViewById(R.id.member_conversation_send_message_button);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMessage();
            }
        });

        Button cancelMessageButton = findViewById(R.id.profile_cancel_message_button);
        cancelMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelSendMessage();
            }
        });

        // The send button and the pre-send button below both call ActualSendMessage, so they
        // behave the same.
        Button confirmMessageButton = findViewById(R.id.profile_send_message_button);
        confirmMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActualSendMessage();
            }
        });

        Button preSendMessageButton = findViewById(R.id.profile_pre_send_message_button);
        preSendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActualSendMessage();
            }
        });

        // This is the same view as profileImageView above, so tapping the photo also opens the
        // profile.
        ImageView profileImage = findViewById(R.id.member_conversation_profile_imageview);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedirectToProfile();
            }
        });

        // Admin conversations cannot be replied to and have no profile. The buttons are hidden and
        // the photo is disabled so its click listener does not run.
        if(message.getOtherUsername().toLowerCase().equals("admin")) {
            viewProfileButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
            profileImage.setEnabled(false);
        }

        //region Load Conversation

        //Load all the messages of this conversation
        progressDialog = showProgressDialog(MemberConversationActivity.this, getString(R.string.member_conversation_on_load_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<ResponseGetConversation> call;
        // The conversation is requested for the pair of the current user and the partner.
        call = service.GetConversation(appName, basicAuthorization, currentUsername, message.getOtherUsername());
        call.enqueue(new Callback<ResponseGetConversation>() {
            @Override
            public void onResponse(Call<ResponseGetConversation> call, Response<ResponseGetConversation> response) {
                // Only HTTP 200 counts as success; any other code shows the load-failure alert.
                if(response.code() == 200) {
                    ResponseGetConversation responseGetConversation = response.body();

                    // Kept so onConfigurationChanged can redraw the bubbles and so sent messages
                    // can be added at index 0.
                    messages = responseGetConversation.Messages;

                    // Bubbles are appended in the order the server returned them.
                    for(Message message : messages) {
                        InsertMessageIntoLinearLayout(message, false);
                    }

                    //If authenticated, update the new messages badge in the menu.
                    if(authenticated) {
                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<ResponseGetMembersHomeNotification> notificationCall;
                        notificationCall = service.GetMembersHomeNotification(appName, basicAuthorization, currentUsername);
                        notificationCall.enqueue(new Callback<ResponseGetMembersHomeNotification>() {
                            @Override
                            public void onResponse(Call<ResponseGetMembersHomeNotification> call, Response<ResponseGetMembersHomeNotification> response) {
                                // A failed or non-200 badge request is ignored and leaves the menu
                                // as it was.
                                if(response.code() == 200) {
                                    ResponseGetMembersHomeNotification responseGetMembersHomeNotification = response.body();
                                    Notification notification = responseGetMembersHomeNotification.Notifications;

                                    NavigationView navigationView = findViewById(R.id.nav_view);
                                    Menu menu = navigationView.getMenu();

                                    // The menu title is reset in both branches. A badge is set
                                    // only when the count is positive, with the count as its text,
                                    // for example 3 becomes "3".
                                    if(notification.getNumberOfNewMessages() > 0) {
                                        menu.findItem(R.id.nav_messages).setTitle(getString(R.string.nav_messages_title));
                                        setBadge(menu.findItem(R.id.nav_messages), Integer.toString(notification.getNumberOfNewMessages()));
                                    }
                                    else {
                                        menu.findItem(R.id.nav_messages).setTitle(getString(R.string.nav_messages_title));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseGetMembersHomeNotification> call, Throwable t) {
                                //Do nothing
                            }
                        });
                    }
                }
                else {
                    showAlertDialog(MemberConversationActivity.this, getString(R.string.member_conversation_loading_conversation_failure_title_text), getString(R.string.member_conversation_loading_conversation_failure_message_text), false, true);
                }

                // Reached for both 200 and error codes, so the dialog closes in either case.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetConversation> call, Throwable t) {
                // A network failure shows the same alert as a non-200 response.
                showAlertDialog(MemberConversationActivity.this, getString(R.string.member_conversation_loading_conversation_failure_title_text), getString(R.string.member_conversation_loading_conversation_failure_message_text), false, true);
                progressDialog.dismiss();
            }
        });

        //endregion
    }

    //endregion

    //region On Configuration Changed

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Redraws all bubbles, because each bubble's width was fixed from the old screen width.
        super.onConfigurationChanged(newConfig);

        LinearLayout linearLayout = findViewById(R.id.member_conversation_messages_linear_layout);
        // Cleared first, so redrawing does not add a duplicate of every bubble.
        linearLayout.removeAllViews();

        //The conversation may not have been loaded yet
        if(messages == null) {
            return;
        }

        // Appending keeps the list's order, and sent messages were already put at index 0 of
        // messages, which matches their on-screen position.
        for(Message message : messages) {
            InsertMessageIntoLinearLayout(message, false);
        }
    }

    //endregion

    //region Methods

    //Orients the message to the left or the right based on if it is from or to me.
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void InsertMessageIntoLinearLayout(Message message, boolean insertAtTop) {
        // Builds one styled TextView per message and adds it to the conversation container.
        LinearLayout linearLayout = findViewById(R.id.member_conversation_messages_linear_layout);

        TextView textView = new TextView(MemberConversationActivity.this);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Bubbles take two thirds of the screen width. Multiplying before dividing keeps integer
        // precision; for example 1000 px gives 2000 / 3 = 666.
        width = (width * 2) / 3;

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 35 px bottom margin separates the bubbles.
        linearParams.setMargins(0, 0, 0, 35);

        textView.setText(message.getMessageBody());
        // Two line breaks leave a blank line between the body and the date footer.
        textView.append("\n");
        textView.append("\n");

        // Starts as the sent label and is switched to the received label in the else branch.
        String messageTo = getString(R.string.member_conversation_message_sent_text) + " ";

        // Sender and current user are compared ignoring case. The user's own messages get a red
        // gradient and sit right; all others get a green gradient and sit left.
        if(message.getMessageFromUsername().toLowerCase().equals(currentUsername.toLowerCase())) {
            int colors[] = new int[2];
            colors[0] = Color.parseColor("#fadddd"); // Gradient starting color
            colors[1] = Color.parseColor("#f8b1b1"); // Gradient ending color
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            g.setCornerRadius(12);
            textView.setBackground(g);
            linearParams.gravity = Gravity.RIGHT;
        }
        else {
            messageTo = getString(R.string.member_conversation_message_received_text) + " ";
            int colors[] = new int[2];
            colors[0] = Color.parseColor("#ddfadd"); // Gradient starting color
            colors[1] = Color.parseColor("#a4fca6"); // Gradient ending color
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            g.setCornerRadius(12);
            textView.setBackground(g);
            linearParams.gravity = Gravity.LEFT;
        }

        // The footer is the label followed by the timestamp, re-parsed from the server's
        // yyyy-MM-dd'T'hh:mm:ss form into MM/dd/yyyy, with the time dropped. Small italic markup
        // is applied through Html.fromHtml.
        String htmlText = "<i><small>" + messageTo + convertToAnotherDateFormat(message.getMessageDate(), "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy") + "</small></i>";
        textView.append(Html.fromHtml(htmlText));
        textView.setTextSize(18);
        textView.setPadding(30, 30, 30, 30);
        textView.setLayoutParams(linearParams);

        // Newly sent messages go to index 0, and loaded or redrawn messages go to the end.
        if(insertAtTop) {
            linearLayout.addView(textView, 0);
        }
        else {
            linearLayout.addView(textView);
        }

    }

    //Pre-Send Message
    public void SendMessage() {
        // Hides the conversation and shows the compose form in its place.
        ConstraintLayout constraintLayout = findViewById(R.id.member_conversation_constraint_layout);
        constraintLayout.setVisibility(View.GONE);

        ConstraintLayout sendMessageConstraintLayout = findViewById(R.id.profile_send_message_constraint_layout);
        sendMessageConstraintLayout.setVisibility(View.VISIBLE);

        //Delete button
        ImageView logoImageView = findViewById(R.id.logo_Image_View);
        // Swaps the delete icon for the app logo and disables it, so a delete cannot start while
        // composing.
        logoImageView.setImageDrawable(GetImage(getApplicationContext(), "logo_" + appName));
        logoImageView.setEnabled(false);
    }

    /**
     * Undoes SendMessage: it empties the box, clears any validation error and restores the
     * conversation layout and an enabled delete icon.
     */
    public void CancelSendMessage() {
        TextView textView = findViewById(R.id.profile_send_message_edit_text);
        textView.setText("");
        mAwesomeValidation.clear();

        ConstraintLayout constraintLayout = findViewById(R.id.member_conversation_constraint_layout);
        constraintLayout.setVisibility(View.VISIBLE);

        ConstraintLayout sendMessageConstraintLayout = findViewById(R.id.profile_send_message_constraint_layout);
        sendMessageConstraintLayout.setVisibility(View.GONE);

        //Delete button
        ImageView logoImageView = findViewById(R.id.logo_Image_View);
        logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
        logoImageView.setEnabled(true);
    }

    //Actual Send Message
    public void ActualSendMessage() {

        // If validation fails, nothing is sent and the form stays open with the error shown.
        if (mAwesomeValidation.validate()) {
            //All required fields have been filled out.  Send the new message.
            EditText editText = findViewById(R.id.profile_send_message_edit_text);
            // Declared final so the callback can reuse it to build the local copy of the sent
            // message.
            final String messageBody = editText.getText().toString();

            progressDialog = showProgressDialog(MemberConversationActivity.this, getString(R.string.profile_send_message_button_progress_dialog_text), progressDialog);

            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

            Call<Void> call;
            call = service.SendMessage(appName, basicAuthorization, currentUsername, message.getOtherUsername(), messageBody);
            call.enqueue(new Callback<Void>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(response.code() == 200) {
                        // Tells onBackPressed that the messages list must be refreshed.
                        messageSent = true;
                        //Clear out the message box.
                        TextView textView = findViewById(R.id.profile_send_message_edit_text);
                        textView.setText("");

                        ConstraintLayout constraintLayout = findViewById(R.id.member_conversation_constraint_layout);
                        constraintLayout.setVisibility(View.VISIBLE);

                        ConstraintLayout sendMessageConstraintLayout = findViewById(R.id.profile_send_message_constraint_layout);
                        sendMessageConstraintLayout.setVisibility(View.GONE);

                        //Insert the new message at the top of the conversation
                        Message sentMessage = new Message();
                        sentMessage.setMessageBody(messageBody);
                        sentMessage.setMessageFromUsername(currentUsername);
                        sentMessage.setOtherUsername(MemberConversationActivity.this.message.getOtherUsername());
                        Date date = Calendar.getInstance().getTime();
                        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        // Today's date with a midnight time matches the yyyy-MM-dd'T'hh:mm:ss
                        // pattern that InsertMessageIntoLinearLayout parses, so the footer shows
                        // today's date.
                        sentMessage.setMessageDate(formattedDate + "T00:00:00");
                        InsertMessageIntoLinearLayout(sentMessage, true);
                        // messages is null if the load failed; in that case only the bubble is
                        // added.
                        if(messages != null) {
                            messages.add(0, sentMessage);
                        }

                        //Delete button
                        ImageView logoImageView = findViewById(R.id.logo_Image_View);
                        // Re-enables delete, which also covers the case where an earlier delete
                        // left it disabled.
                        logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
                        logoImageView.setEnabled(true);

                        //region Rate This App
                        if(sharedPreferences != null && sharedPreferences.getString("NumberOfMessagesSent",null) != null) {
                            int numberOfMessagesSent = Integer.parseInt(sharedPreferences.getString("NumberOfMessagesSent", null));
                            numberOfMessagesSent++;

                            sharedPreferencesEditor.putString("NumberOfMessagesSent", Integer.toString(numberOfMessagesSent));
                            sharedPreferencesEditor.commit();

                            // From the sixth successful send onward, each send checks whether the
                            // rating dialog was already handled.
                            if(numberOfMessagesSent >= 6) {

                                // The dialog counts as handled only when RatePopupShown equals
                                // true, ignoring case.
                                boolean ratePopupShown = sharedPreferences != null && sharedPreferences.getString("RatePopupShown",null) != null && sharedPreferences.getString("RatePopupShown",null).toLowerCase().equals("true");

                                if(!ratePopupShown) {
                                    // The library is initialised with googlePlayLink as the rating
                                    // link before the dialog is shown.
                                    RateThisApp.onCreate(MemberConversationActivity.this);
                                    RateThisApp.Config config = new RateThisApp.Config();
                                    config.setUrl(googlePlayLink);
                                    RateThisApp.init(config);

                                    RateThisApp.showRateDialog(MemberConversationActivity.this);

                                    // Rate and Cancel both save RatePopupShown, which stops the
                                    // dialog for good. Later saves nothing, so the dialog appears
                                    // again on the next send.
                                    RateThisApp.setCallback(new RateThisApp.Callback() {
                                        @Override
                                        public void onYesClicked() {
                                            sharedPreferencesEditor.putString("RatePopupShown", "True");
                                            sharedPreferencesEditor.commit();

                                            // User has clicked Rate button.
                                        }

                                        @Override
                                        public void onNoClicked() {
                                            sharedPreferencesEditor.putString("RatePopupShown", "True");
                                            sharedPreferencesEditor.commit();
                                            // User has clicked Cancel button
                                        }

                                        @Override
                                        public void onCancelClicked() {
                                            // User has clicked Later button
                                        }
                                    });
                                }
                            }
                        }
                        else {
                            sharedPreferencesEditor.putString("NumberOfMessagesSent", "1");
                            sharedPreferencesEditor.commit();
                        }
                        //endregion

                        String title = getString(R.string.profile_send_message_button_title_success_text);
                        // This local shadows the message field for the rest of this block.
                        String message = getString(R.string.profile_send_message_button_message_success_text);

                        showAlertDialog(MemberConversationActivity.this, title, message, true, true);
                    }
                    else {
                        // These defaults are shown unless the error body carries a JSON Message
                        // field.
                        String title = getString(R.string.profile_send_message_button_title_failure_text);
                        String message = getString(R.string.profile_send_message_button_message_failure_text);

                        // If the error body cannot be read or is not JSON with a Message field,
                        // the default text is kept.
                        try {
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            message = obj.getString("Message");
                        }
                        catch (JSONException ex) {
                            //Take no action
                        }
                        catch (IOException ex) {
                            //Take no action
                        }

                        // A message containing "maximum daily", ignoring case, opens the upgrade
                        // screen with ShowMaximumMessagesError instead of showing an alert.
                        if(message.toLowerCase().contains("maximum daily")) {
                            Intent mainIntent = new Intent(MemberConversationActivity.this, MemberUpgradeActivity.class);
                            mainIntent.putExtra("ShowMaximumMessagesError", "True");
                            progressDialog.dismiss();
                            startActivity(mainIntent);
                        }
                        else {
                            //Show the send failure message box.
                            showAlertDialog(MemberConversationActivity.this, title, message, false, true);
                        }
                    }

                    // Dismisses the progress dialog for both the success path and the error path
                    // above.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure always shows the default failure text.
                    String title = getString(R.string.profile_send_message_button_title_failure_text);
                    String message = getString(R.string.profile_send_message_button_message_failure_text);

                    showAlertDialog(MemberConversationActivity.this, title, message, false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }

    //Redirect to Profile
    public void RedirectToProfile() {

        // Only the username is set; the profile screen receives the user as JSON.
        User user = new User();
        user.setUsername(message.getOtherUsername());

        Intent intent = new Intent(MemberConversationActivity.this, ProfileActivity.class);
        intent.putExtra("User", new Gson().toJson(user));
        // Passes Messages as the FromActivity extra.
        intent.putExtra("FromActivity", "Messages");
        // The profile intent is handed to showInterstitial rather than started directly.
        showInterstitial(intent, true);
    }

    //Delete entire conversation.
    public void DeleteConversation() {
        // Wipes the whole conversation on the server after the user confirms in the dialog.
        progressDialog = showProgressDialog(MemberConversationActivity.this, getString(R.string.member_conversation_delete_button_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<Void> call;
        // The server call is scoped to the pair of the current user and the partner.
        call = service.ClearConversation(appName, basicAuthorization, currentUsername, message.getOtherUsername());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    //Clear the conversation
                    LinearLayout linearLayout = findViewById(R.id.member_conversation_messages_linear_layout);
                    // Both the bubbles and the list are emptied, so a later redraw stays empty.
                    linearLayout.removeAllViews();
                    if(messages != null) {
                        messages.clear();
                    }

                    //Switch it to be disabled.
                    ImageView logoImageView = findViewById(R.id.logo_Image_View);
                    // Disables delete on an empty conversation; a later successful send enables it
                    // again.
                    logoImageView.setImageDrawable(GetImage(getApplicationContext(), "logo_" + appName));
                    logoImageView.setEnabled(false);
                } else {
                    String title = getString(R.string.member_conversation_delete_button_title_failure_text);
                    String message = getString(R.string.member_conversation_delete_button_message_failure_text);

                    showAlertDialog(MemberConversationActivity.this, title, message, false, true);
                }

                // Dismisses the progress dialog on both the success and the error branch.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure shows the same alert as a non-200 response.
                String title = getString(R.string.member_conversation_delete_button_title_failure_text);
                String message = getString(R.string.member_conversation_delete_button_message_failure_text);

                showAlertDialog(MemberConversationActivity.this, title, message, false, true);

                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This extra is present only when onActivityResult restarted this screen after a reload
        // request.
        String reloadMessages = getIntent().getStringExtra("ReloadMessagesActivity");
        // The messages list is updated only if something changed: a message was sent here, or the
        // screen was reloaded.
        if(messageSent || !TextUtils.isEmpty(reloadMessages)) {
            Intent mainIntent = new Intent(MemberConversationActivity.this, MemberMessagesActivity.class);
            // getCallingActivity is non-null only when this screen was started for a result.
            if(getCallingActivity() != null) {
                //Opened from the messages list: it reloads itself on this result
                setResult(RESULT_OK, new Intent().putExtra("ReloadMessagesActivity", "True"));
            }
            else {
                // Otherwise a fresh messages list is started, because no caller is waiting for a
                // result.
                startActivity(mainIntent);
            }
        }
        // setResult has to run before this call, which finishes the activity, so that the result
        // reaches the caller.
        super.onBackPressed();
    }

    //endregion
}
