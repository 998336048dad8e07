/*
 * Shows another member's profile from a User passed as JSON in the "User" intent extra. It then
 * fetches the full profile and, for signed-in viewers, the relationship between viewer and profile
 * over Retrofit, filling labelled text views and revealing action buttons. The relationship
 * request is issued only from inside the profile callback, and one shared progress dialog stays up
 * until the last request in that chain ends. The favourite and block buttons hold their state in
 * their visible text, which FavouriteButtonAction and BlockButtonAction read to choose between
 * create and delete calls. Successful actions set flags that onBackPressed reads, together with
 * the "FromActivity" extra, to decide where Back leads.
 */
package com.torvirix.torvirix.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.torvirix.torvirix.models.Relationships;
import com.torvirix.torvirix.models.ResponseGetRelationships;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Relies on BaseActivity for the authenticated and premiumMember flags, appName,
 * basicAuthorization, currentUsername, the colours, shared preferences, and the dialog and theming
 * helpers used throughout.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Holds the single rule added in onCreate for the message box. With (?m) the pattern needs
     * some line that has at least one non-whitespace character after optional whitespace, so an
     * empty box or three spaces fail while "  hi" passes. validate() in ActualSendMessage checks
     * it, and clear() in CancelSendMessage removes its error display.
     */
    AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    /**
     * Starts as a new User and is replaced by the intent's User only when that extra is non-empty;
     * its username drives every request here. The profile callback declares its own local user, so
     * this field keeps the intent's data after the profile loads.
     */
    User user = new User();
    /**
     * One dialog reference is shared by the load chain and every button action. Each
     * showProgressDialog call receives the current dialog and its result overwrites the field, and
     * each callback dismisses whatever the field holds when it runs.
     */
    ProgressDialog progressDialog;
    /**
     * Set only after a send returns 200; onBackPressed reads it together with a "messages" origin
     * to return a reload result.
     */
    boolean messageSent = false;
    /**
     * Set after either a block or an unblock returns 200 and never cleared; onBackPressed reads it
     * together with a "blocks" origin.
     */
    boolean blockAction = false;
    /**
     * Set after adding or removing a favourite returns 200; onBackPressed reads it together with a
     * "favourites" origin.
     */
    boolean favouriteAction = false;

    /**
     * Builds the screen synchronously (drawer, ads, themes, validation, listeners) and starts the
     * network chain. Views that depend on the server keep their layout state until the callbacks
     * change them.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before onCreateDrawer and every findViewById below, since they all look up
        // views in this layout.
        setContentView(R.layout.profile);

        // Sets up the side drawer
        super.onCreateDrawer();

        // Load the AdMob banner
        loadAdMobBanner(R.id.bannerAd);
        loadAdMobHeaderBanner(R.id.headerBannerAd);

        Gson gson = new Gson();
        // Without this extra, user stays a new User, so the title and the profile request use
        // whatever username that default holds.
        String userString = getIntent().getStringExtra("User");

        if (!TextUtils.isEmpty(userString)) {
            user = gson.fromJson(userString, User.class);
        }

        // Set logo in header
        setLogo();

        // Set the navigation title
        TextView navigationTitle = findViewById(R.id.navigationTitle);
        // Uses the intent's username, so the title appears before any network reply arrives.
        navigationTitle.setText(user.getUsername());

        // Set on touch listener to hide the soft keyboard if anywhere outside it is tapped
        final View view = findViewById(R.id.drawer_layout);
        hideSoftKeyboardClickingOutside(view, this);

        // Only show upgrade option if member is not already a premium member
        if (!premiumMember && authenticated) {
            // The upgrade link is shown only to signed-in viewers without premium; guests do not
            // get it from this check.
            TextView upgradeTextView = findViewById(R.id.profile_upgrade_textview);
            upgradeTextView.setVisibility(View.VISIBLE);
        }

        // Set action button based on authenticated status
        if (authenticated) {
            // Signed-in viewers get the message, favourite and block buttons, while guests get
            // register and login instead. The relationship callback may hide some of these again,
            // depending on block state and premium status.
            findViewById(R.id.profile_message_button).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_favourite_button).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_block_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.profile_register_button).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_login_button).setVisibility(View.VISIBLE);
        }

        // Set button themes
        setButtonTheme(R.id.profile_register_button, greenColor, whiteColor);
        setButtonTheme(R.id.profile_login_button, greenColor, whiteColor);
        setButtonTheme(R.id.profile_message_button, greenColor, whiteColor);
        // Favourite and block start in the primary/secondary pair, the same theme the code
        // restores whenever a button returns to "+". Red is used while a button offers removal or
        // unblocking.
        setButtonTheme(R.id.profile_favourite_button, primaryColor, secondaryColor);
        setButtonTheme(R.id.profile_block_button, primaryColor, secondaryColor);

        // Set send message edittext theme
        setEditTextTheme(R.id.profile_send_message_edit_text);

        // Set send message button themes
        setButtonTheme(R.id.profile_pre_send_message_button, greenColor, whiteColor);
        setButtonTheme(R.id.profile_send_message_button, greenColor, whiteColor);
        // The cancel button is red, while the pre-send and send buttons both end up in
        // ActualSendMessage.
        setButtonTheme(R.id.profile_cancel_message_button, redColor, whiteColor);

        // Set the send message edit text max length
        setEditTextMaxLength(R.id.profile_send_message_edit_text,400);

        // Message must not be empty or only whitespace
        mAwesomeValidation.addValidation(this, R.id.profile_send_message_edit_text,  "(?m)^\\s*\\S+[\\s\\S]*$", R.string.profile_send_message_edit_text_required_error);

        // Show progress dialog
        progressDialog = showProgressDialog(this, getString(R.string.profile_on_load_progress_dialog_text), progressDialog);

        // Get retrofit client instance
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();

        // Get retrofit client
        GetDataService service = retrofit.create(GetDataService.class);

        // Get user profile
        Call<User> profileCall = service.GetUserProfile(appName, user.getUsername());
        // Runs asynchronously; Retrofit on Android delivers onResponse and onFailure on the main
        // thread, which lets these callbacks update views directly. Any status other than exactly
        // 200 goes to the failure alert.
        profileCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.code() == 200) {

                    // This local user shadows the field and holds the server's fuller profile; it
                    // is used only for display inside this callback.
                    User user = response.body();

                    // Reformats the server timestamp into month/day/year for the last-online row,
                    // using the BaseActivity conversion helper.
                    String lastOnline = convertToAnotherDateFormat(user.getLastActivityDate(), "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy");

                    // These six rows are set unconditionally as HTML, with a bold label followed
                    // by the value; about-me adds a line break so its text starts on a new line.
                    // The rows further down are filled only when their value is non-empty.
                    setHTMLForTextView(R.id.profile_last_online_textview, "<b>" + getString(R.string.profile_last_online_textview_text) + "</b> " + lastOnline);
                    setHTMLForTextView(R.id.profile_age_textview, "<b>" + getString(R.string.profile_age_textview_text) + "</b> " + user.getAge());
                    setHTMLForTextView(R.id.profile_gender_textview, "<b>" + getString(R.string.profile_gender_textview_text) + "</b> " + user.getGenderName());
                    setHTMLForTextView(R.id.profile_sexuality_textview, "<b>" + getString(R.string.profile_sexuality_textview_text) + "</b> " + user.getSexualityName());
                    setHTMLForTextView(R.id.profile_country_textview, "<b>" + getString(R.string.profile_country_textview_text) + "</b> " + user.getCountryName());
                    setHTMLForTextView(R.id.profile_about_me_textview, "<b>" + getString(R.string.profile_about_me_textview_text) + "</b><br> " + user.getAboutMe());

                    // The optional rows share one pattern. TextUtils.isEmpty treats null and ""
                    // alike and skips the row, leaving it in its layout visibility; otherwise the
                    // row is filled and made visible.
                    if (!TextUtils.isEmpty(user.getLookingForName())) {

                        setHTMLForTextView(R.id.profile_looking_for_textview, "<b>" + getString(R.string.profile_looking_for_textview_text) + "</b> " + user.getLookingForName());

                        TextView lookingForTextView = findViewById(R.id.profile_looking_for_textview);
                        lookingForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getRelationshipName())) {

                        setHTMLForTextView(R.id.profile_relationship_for_textview, "<b>" + getString(R.string.profile_relationship_for_textview_text) + "</b> " + user.getRelationshipName());

                        TextView relationshipForTextView = findViewById(R.id.profile_relationship_for_textview);
                        relationshipForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getOccupationName())) {

                        setHTMLForTextView(R.id.profile_occupation_for_textview, "<b>" + getString(R.string.profile_occupation_for_textview_text) + "</b> " + user.getOccupationName());

                        TextView occupationForTextView = findViewById(R.id.profile_occupation_for_textview);
                        occupationForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getEthnicityName())) {

                        setHTMLForTextView(R.id.profile_ethnicity_for_textview, "<b>" + getString(R.string.profile_ethnicity_for_textview_text) + "</b> " + user.getEthnicityName());

                        TextView ethnicityForTextView = findViewById(R.id.profile_ethnicity_for_textview);
                        ethnicityForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getBodyTypeName())) {

                        setHTMLForTextView(R.id.profile_body_type_for_textview, "<b>" + getString(R.string.profile_body_type_for_textview_text) + "</b> " + user.getBodyTypeName());

                        TextView bodyTypeForTextView = findViewById(R.id.profile_body_type_for_textview);
                        bodyTypeForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getHoroscopeName())) {

                        setHTMLForTextView(R.id.profile_horoscope_for_textview, "<b>" + getString(R.string.profile_horoscope_for_textview_text) + "</b> " + user.getHoroscopeName());

                        TextView horoscopeForTextView = findViewById(R.id.profile_horoscope_for_textview);
                        horoscopeForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getDrinkName())) {

                        // Drink, smoke and children are shown as flags. "true" in any case, such
                        // as "TRUE", shows Yes, and any other non-empty value, such as "false" or
                        // "0", shows No.
                        String drinkValue = user.getDrinkName().toLowerCase().equals("true") ? "Yes" : "No";

                        setHTMLForTextView(R.id.profile_drink_for_textview, "<b>" + getString(R.string.profile_drink_for_textview_text) + "</b> " + drinkValue);

                        TextView drinkForTextView = findViewById(R.id.profile_drink_for_textview);
                        drinkForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getSmokeName())) {

                        String smokeValue = user.getSmokeName().toLowerCase().equals("true") ? "Yes" : "No";

                        setHTMLForTextView(R.id.profile_smoke_for_textview, "<b>" + getString(R.string.profile_smoke_for_textview_text) + "</b> " + smokeValue);

                        TextView smokeForTextView = findViewById(R.id.profile_smoke_for_textview);
                        smokeForTextView.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(user.getChildrenName())) {

                        String childrenValue = user.getChildrenName().toLowerCase().equals("true") ? "Yes" : "No";

                        setHTMLForTextView(R.id.profile_children_for_textview, "<b>" + getString(R.string.profile_children_for_textview_text) + "</b> " + childrenValue);

                        TextView childrenForTextView = findViewById(R.id.profile_children_for_textview);
                        childrenForTextView.setVisibility(View.VISIBLE);
                    }

                    // Display online icon
                    ImageView profileOnlineIcon = findViewById(R.id.profile_online_icon);
                    // The online icon is only ever made visible here, never hidden, and only when
                    // the flag reads "true" ignoring case.
                    if (user.getUserOnline().toLowerCase().equals("true")) {
                        profileOnlineIcon.setVisibility(View.VISIBLE);
                    }

                    ImageView profileImage = findViewById(R.id.profile_imageview);

                    int drawableImage;
                    // Picks the placeholder Glide shows while the large image loads. "male"
                    // ignoring case gives the male drawable, and any other gender text gives the
                    // female one.
                    if (user.getGenderName().toLowerCase().equals("male")) {
                        drawableImage = R.drawable.placeholder_male;
                    } else {
                        drawableImage = R.drawable.placeholder_female;
                    }

                    // Binding Glide to the image view ties the request to that view's lifecycle.
                    GlideApp.with(profileImage)
                            .load(user.getLargeImageName())
                            .placeholder(drawableImage)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false from both listener methods leaves Glide's
                                    // normal handling in place, so the view is updated just as if
                                    // no listener were attached.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(profileImage);

                    // Guests skip the relationship request. For signed-in viewers the dialog is
                    // dismissed only inside the nested callback, so it stays up across both
                    // requests.
                    if (authenticated) {

                        // Asks about the pair formed by currentUsername and the viewed username,
                        // authenticated with basicAuthorization.
                        Call<ResponseGetRelationships> relationshipCall = service.GetRelationships(appName, basicAuthorization, currentUsername, user.getUsername());
                        relationshipCall.enqueue(new Callback<ResponseGetRelationships>() {
                            @Override
                            public void onResponse(Call<ResponseGetRelationships> call, Response<ResponseGetRelationships> response) {

                                if (response.code() == 200) {

                                    ResponseGetRelationships responseGetRelationships = response.body();
                                    // The body wraps the data in its Relationship field. Every
                                    // button choice below compares one of its string flags with
                                    // "true" ignoring case.
                                    Relationships relationships = responseGetRelationships.Relationship;

                                    // Show the correct button below the profile
                                    if (relationships.getHaveBeenBlockedByTheProfileTheyAreViewing().toLowerCase().equals("true")) {

                                        // The current user has been blocked by the profile they are viewing
                                        LinearLayout relationshipLinearLayout = findViewById(R.id.profile_action_group_buttons_linear_layout);
                                        // Being blocked by the viewed member takes priority over
                                        // everything else. The whole action group is hidden and
                                        // only the blocked notice shows, whatever the other flags
                                        // say.
                                        relationshipLinearLayout.setVisibility(View.GONE);

                                        TextView blockedTextView = findViewById(R.id.profile_blocked_textview);
                                        blockedTextView.setVisibility(View.VISIBLE);

                                    } else {

                                        // Next in priority is the viewer having blocked this
                                        // member: message and favourite are hidden and the block
                                        // button becomes a red unblock button. Because its text is
                                        // no longer "+", BlockButtonAction takes the delete path
                                        // on the next tap.
                                        if (relationships.getIsUserBlocked().toLowerCase().equals("true")) {

                                            LinearLayout relationshipLinearLayout = findViewById(R.id.profile_action_group_buttons_linear_layout);
                                            relationshipLinearLayout.setVisibility(View.VISIBLE);

                                            // The user has blocked the profile they are viewing
                                            Button messageButton = findViewById(R.id.profile_message_button);
                                            messageButton.setVisibility(View.GONE);

                                            Button favouriteButton = findViewById(R.id.profile_favourite_button);
                                            favouriteButton.setVisibility(View.GONE);

                                            Button blockButton = findViewById(R.id.profile_block_button);
                                            blockButton.setText(R.string.profile_unblock_button_text);
                                            setButtonTheme(R.id.profile_block_button, redColor, whiteColor);

                                            LinearLayout.LayoutParams blockButtonLayoutParams = (LinearLayout.LayoutParams) blockButton.getLayoutParams();
                                            // Matches the layout change BlockButtonAction makes
                                            // after a successful block: left margin 0 and a
                                            // wrap-content width. Both routes into the blocked
                                            // state therefore give the same lone button.
                                            blockButtonLayoutParams.setMargins(0, blockButtonLayoutParams.topMargin, blockButtonLayoutParams.rightMargin, blockButtonLayoutParams.bottomMargin);
                                            blockButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            blockButton.setLayoutParams(blockButtonLayoutParams);

                                        } else {

                                            // When the friends flag is true, the favourite button
                                            // shows "-" in red. That text makes
                                            // FavouriteButtonAction take its delete path on the
                                            // next tap.
                                            if (relationships.getIsUserFriends().toLowerCase().equals("true")) {

                                                LinearLayout relationshipLinearLayout = findViewById(R.id.profile_action_group_buttons_linear_layout);
                                                relationshipLinearLayout.setVisibility(View.VISIBLE);

                                                Button favouriteButton = findViewById(R.id.profile_favourite_button);
                                                favouriteButton.setText("-");
                                                setButtonTheme(R.id.profile_favourite_button, redColor, whiteColor);
                                            } else {
                                                // With neither block flag nor friends flag set, the
                                                // action group is shown with its buttons in their
                                                // current state.
                                                LinearLayout relationshipLinearLayout = findViewById(R.id.profile_action_group_buttons_linear_layout);
                                                relationshipLinearLayout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }

                                    // Only show favourite and block buttons if member is a premium member
                                    if (!premiumMember) {
                                        // Runs after the relationship branches, so for viewers
                                        // without premium it hides favourite and block even where
                                        // a branch above restyled them. In the blocked state this
                                        // leaves no action button visible.
                                        Button favouriteButton = findViewById(R.id.profile_favourite_button);
                                        Button blockButton = findViewById(R.id.profile_block_button);
                                        favouriteButton.setVisibility(View.GONE);
                                        blockButton.setVisibility(View.GONE);
                                    }

                                    // Show verify email option if user is not verified
                                    if (authenticated) {
                                        // Authentication is already certain inside this callback.
                                        // Only a flag reading "false" ignoring case shows the
                                        // verify link, so an empty flag shows nothing.
                                        if (relationships.getCurrentLoggedInUserIsVerified().toLowerCase().equals("false")) {
                                            TextView verifyEmailTextView = findViewById(R.id.profile_verify_email_textview);
                                            verifyEmailTextView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Show distance between users
                                    if (!TextUtils.isEmpty(relationships.getDistanceBetweenTwoUsers())) {
                                        // The distance value is placed between two localised
                                        // strings, each joined with a single space.
                                        TextView distanceWithin = findViewById(R.id.profile_distance_within);
                                        distanceWithin.setVisibility(View.VISIBLE);
                                        distanceWithin.setText(getString(R.string.profile_distance_within_text_one) + " " + relationships.getDistanceBetweenTwoUsers() + " " + getString(R.string.profile_distance_within_text_two));
                                    }

                                    // Dismissed only after every view change. Each path through
                                    // both callbacks ends with a dismissal.
                                    progressDialog.dismiss();

                                } else {
                                    // A relationship status other than 200 shows the same
                                    // load-failure alert as a failed profile request. The profile
                                    // rows already filled stay on screen, and the action group's
                                    // visibility is not changed.
                                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_on_load_progress_title_failure_text), getString(R.string.profile_on_load_progress_message_failure_text), false, true);
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseGetRelationships> call, Throwable t) {
                                showAlertDialog(ProfileActivity.this, getString(R.string.profile_on_load_progress_title_failure_text), getString(R.string.profile_on_load_progress_message_failure_text), false, true);
                                progressDialog.dismiss();
                            }
                        });
                    } else {

                        // Guests get the action group shown at once, since no relationship data is
                        // needed for them.
                        LinearLayout relationshipLinearLayout = findViewById(R.id.profile_action_group_buttons_linear_layout);
                        relationshipLinearLayout.setVisibility(View.VISIBLE);

                        progressDialog.dismiss();
                    }
                } else {
                    // A profile status other than 200 shows the generic load-failure alert and
                    // leaves the profile rows unfilled.
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_on_load_progress_title_failure_text), getString(R.string.profile_on_load_progress_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network errors and body-conversion errors land here and show the same alert as a
                // bad status.
                showAlertDialog(ProfileActivity.this, getString(R.string.profile_on_load_progress_title_failure_text), getString(R.string.profile_on_load_progress_message_failure_text), false, true);
                progressDialog.dismiss();
            }
        });

        // Setup click listeners
        Button registerButton = findViewById(R.id.profile_register_button);
        // Listeners are attached right after enqueue returns, before any reply arrives, so the
        // buttons are wired while requests are still pending.
        registerButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        Button loginButton = findViewById(R.id.profile_login_button);
        loginButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Favourite, block and message taps delegate to the methods below, which make their own
        // requests and view changes.
        Button favouriteButton = findViewById(R.id.profile_favourite_button);
        favouriteButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                FavouriteButtonAction();
            }
        });

        Button blockButton = findViewById(R.id.profile_block_button);
        blockButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                BlockButtonAction();
            }
        });

        Button messageButton = findViewById(R.id.profile_message_button);
        messageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                SendMessage();
            }
        });

        Button cancelMessageButton = findViewById(R.id.profile_cancel_message_button);
        cancelMessageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CancelSendMessage();
            }
        });

        Button sendMessageButton = findViewById(R.id.profile_send_message_button);
        sendMessageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ActualSendMessage();
            }
        });

        // The pre-send button sends the message as well
        Button preSendMessageButton = findViewById(R.id.profile_pre_send_message_button);
        preSendMessageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Both send buttons route through ActualSendMessage, so validation runs whichever
                // one is tapped.
                ActualSendMessage();
            }
        });

        // On click listener for verify email
        TextView verifyEmailTextView = findViewById(R.id.profile_verify_email_textview);
        verifyEmailTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, VerifyEmailActivity.class);
                startActivity(intent);
            }
        });

        // On click listener for upgrade
        TextView upgradeTextView = findViewById(R.id.profile_upgrade_textview);
        upgradeTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, MemberUpgradeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Toggles the viewed member as a favourite. Button text "+" means add through CreateFavourite;
     * any other text, such as the "-" set after adding, means remove through DeleteFavourite. On a
     * 200 reply the text and theme flip, so the next tap takes the opposite path. On any other
     * reply or a network error the button stays as it was and an alert is shown.
     */
    public void FavouriteButtonAction() {

        Button favouriteButton = findViewById(R.id.profile_favourite_button);

        // The button's visible text is the only record of favourite state here, so anything that
        // changes the text also changes which request a tap sends.
        String text = favouriteButton.getText().toString();

        // Add to your favourites
        if (text.toLowerCase().equals("+")) {

            // Show progress dialog
            progressDialog = showProgressDialog(this, getString(R.string.profile_add_favourite_button_progress_dialog_text), progressDialog);

            // Retrofit
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);

            // The request names the current user and the viewed user. The body type is Void, so
            // only the status code is inspected.
            Call<Void> call = service.CreateFavourite(appName, basicAuthorization, currentUsername, user.getUsername());
            call.enqueue(new Callback<Void>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only 200 counts as success; setting the flag lets onBackPressed reopen the
                    // favourites list.
                    if (response.code() == 200) {

                        // Need to return to FromActivity upon back, set variable so it knows what to do
                        favouriteAction = true;

                        Button favouriteButton = findViewById(R.id.profile_favourite_button);
                        favouriteButton.setText("-");
                        setButtonTheme(R.id.profile_favourite_button, redColor, whiteColor);
                    } else {
                        showAlertDialog(ProfileActivity.this, getString(R.string.profile_add_favourite_button_title_failure_text), getString(R.string.profile_add_favourite_button_message_failure_text), false, true);
                    }
                    // Dismissed after both outcomes of onResponse; onFailure dismisses separately.
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_add_favourite_button_title_failure_text), getString(R.string.profile_add_favourite_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });

        } else {

            // Show progress dialog
            progressDialog = showProgressDialog(this, getString(R.string.profile_remove_favourite_button_progress_dialog_text), progressDialog);

            // Retrofit
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);

            // Mirrors the add path: success sets "+" and the primary/secondary theme, which is the
            // state the add path expects on the next tap.
            Call<Void> call = service.DeleteFavourite(appName, basicAuthorization, currentUsername, user.getUsername());
            call.enqueue(new Callback<Void>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {

                        // Need to return to FromActivity upon back, set variable so it knows what to do
                        favouriteAction = true;

                        Button favouriteButton = findViewById(R.id.profile_favourite_button);
                        favouriteButton.setText("+");
                        setButtonTheme(R.id.profile_favourite_button, primaryColor, secondaryColor);
                    } else {
                        showAlertDialog(ProfileActivity.this, getString(R.string.profile_remove_favourite_button_title_failure_text), getString(R.string.profile_remove_favourite_button_message_failure_text), false, true);
                    }
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_remove_favourite_button_title_failure_text), getString(R.string.profile_remove_favourite_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Toggles a block on the viewed member the same way. "+" creates a block, and any other text,
     * including the unblock label set by the relationship load or by a successful block, deletes
     * it. A block hides message and favourite and shrinks the block button to a lone unblock
     * button. An unblock shows them again with fixed widths.
     */
    public void BlockButtonAction() {

        Button blockButton = findViewById(R.id.profile_block_button);

        // As with favourites, the visible text decides which request goes out.
        String text = blockButton.getText().toString();

        // Add to your blocks
        if (text.toLowerCase().equals("+")) {

            // Show progress dialog
            progressDialog = showProgressDialog(this, getString(R.string.profile_add_block_button_progress_dialog_text), progressDialog);

            // Retrofit
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);

            Call<Void> call = service.CreateBlock(appName, basicAuthorization, currentUsername, user.getUsername());
            call.enqueue(new Callback<Void>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {

                        // Need to return to FromActivity upon back, set variable so it knows what to do
                        blockAction = true;

                        // Blocking hides message and favourite. The favourite button keeps its old
                        // text until a successful unblock resets it.
                        findViewById(R.id.profile_message_button).setVisibility(View.GONE);
                        findViewById(R.id.profile_favourite_button).setVisibility(View.GONE);

                        Button blockButton = findViewById(R.id.profile_block_button);
                        blockButton.setText(R.string.profile_unblock_button_text);
                        setButtonTheme(R.id.profile_block_button, redColor, whiteColor);

                        // Left margin 0 and wrap-content width, matching the blocked layout built
                        // when the relationship loads.
                        LinearLayout.LayoutParams blockButtonLayoutParams = (LinearLayout.LayoutParams) blockButton.getLayoutParams();
                        blockButtonLayoutParams.setMargins(0, blockButtonLayoutParams.topMargin, blockButtonLayoutParams.rightMargin, blockButtonLayoutParams.bottomMargin);
                        blockButtonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        blockButton.setLayoutParams(blockButtonLayoutParams);

                    } else {
                        showAlertDialog(ProfileActivity.this, getString(R.string.profile_add_block_button_title_failure_text), getString(R.string.profile_add_block_button_message_failure_text), false, true);
                    }
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_add_block_button_title_failure_text), getString(R.string.profile_add_block_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });

        } else {

            // Show progress dialog
            progressDialog = showProgressDialog(this, getString(R.string.profile_remove_block_button_progress_dialog_text), progressDialog);

            // Retrofit
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);

            Call<Void> call = service.DeleteBlock(appName, basicAuthorization, currentUsername, user.getUsername());
            call.enqueue(new Callback<Void>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {

                        // Need to return to FromActivity upon back, set variable so it knows what to do
                        blockAction = true;

                        // On success the message and favourite buttons are made visible again, and
                        // both toggle buttons are reset to "+" with the primary/secondary theme.
                        findViewById(R.id.profile_message_button).setVisibility(View.VISIBLE);
                        findViewById(R.id.profile_favourite_button).setVisibility(View.VISIBLE);

                        Button blockButton = findViewById(R.id.profile_block_button);
                        blockButton.setText("+");
                        setButtonTheme(R.id.profile_block_button, primaryColor, secondaryColor);

                        // Converts dp to px
                        final float scale = getResources().getDisplayMetrics().density;

                        // setMargins takes pixels, so the left margin of 10 is not scaled, while
                        // the widths use density. At density 2.0 the block button becomes 65 × 2 =
                        // 130 px and the favourite button 68 × 2 = 136 px. The int cast truncates,
                        // so at 1.5 the block button gets 97 px from 97.5 and the favourite gets
                        // 102 px.
                        LinearLayout.LayoutParams blockButtonLayoutParams = (LinearLayout.LayoutParams) blockButton.getLayoutParams();
                        blockButtonLayoutParams.setMargins(10, blockButtonLayoutParams.topMargin, blockButtonLayoutParams.rightMargin, blockButtonLayoutParams.bottomMargin);
                        blockButtonLayoutParams.width = (int) (65 * scale);
                        blockButton.setLayoutParams(blockButtonLayoutParams);

                        // The favourite is reset to "+" without re-reading the earlier
                        // relationship, so its next tap sends CreateFavourite.
                        Button favouriteButton = findViewById(R.id.profile_favourite_button);
                        favouriteButton.setText("+");
                        setButtonTheme(R.id.profile_favourite_button, primaryColor, secondaryColor);

                        LinearLayout.LayoutParams favouriteButtonLayoutParams = (LinearLayout.LayoutParams) favouriteButton.getLayoutParams();
                        favouriteButtonLayoutParams.setMargins(10, favouriteButtonLayoutParams.topMargin, favouriteButtonLayoutParams.rightMargin, favouriteButtonLayoutParams.bottomMargin);
                        favouriteButtonLayoutParams.width = (int) (68 * scale);
                        favouriteButton.setLayoutParams(favouriteButtonLayoutParams);

                    } else {
                        showAlertDialog(ProfileActivity.this, getString(R.string.profile_remove_block_button_title_failure_text), getString(R.string.profile_remove_block_button_message_failure_text), false, true);
                    }
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_remove_block_button_title_failure_text), getString(R.string.profile_remove_block_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Swaps the profile panel for the message panel. Nothing is sent until a send button runs
     * ActualSendMessage.
     */
    public void SendMessage() {

        ConstraintLayout profileMessageLayout = findViewById(R.id.profile_constraint_layout);
        profileMessageLayout.setVisibility(View.GONE);

        ConstraintLayout sendMessageLayout = findViewById(R.id.profile_send_message_constraint_layout);
        sendMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the typed text and any validation error, then swaps back to the profile panel, so
     * reopening shows an empty box.
     */
    public void CancelSendMessage() {

        // Clear validator and message
        TextView sendMessageTextView = findViewById(R.id.profile_send_message_edit_text);
        sendMessageTextView.setText("");
        mAwesomeValidation.clear();

        ConstraintLayout profileMessageLayout = findViewById(R.id.profile_constraint_layout);
        profileMessageLayout.setVisibility(View.VISIBLE);

        ConstraintLayout sendMessageLayout = findViewById(R.id.profile_send_message_constraint_layout);
        sendMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the typed message only when validation passes; otherwise the validator shows its error
     * and no request is made. On 200 it clears the box, returns to the profile panel, updates the
     * sent-message count, may show the rating prompt, and shows a success alert. On other statuses
     * it reads a "Message" field from the JSON error body. If that text mentions the daily
     * maximum, it opens the upgrade screen instead of an alert.
     */
    public void ActualSendMessage() {

        // Validate message
        if (mAwesomeValidation.validate()) {

            // Get message
            EditText sendMessageEditText = findViewById(R.id.profile_send_message_edit_text);
            // Sent exactly as typed, including leading and trailing whitespace; the edit text
            // limits its length to 400.
            String message = sendMessageEditText.getText().toString();

            // Show progress dialog
            progressDialog = showProgressDialog(this, getString(R.string.profile_send_message_button_progress_dialog_text), progressDialog);

            // Retrofit
            Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
            GetDataService service = retrofit.create(GetDataService.class);

            // Carries the app name, auth header, sender, recipient and message text.
            Call<Void> call = service.SendMessage(appName, basicAuthorization, currentUsername, user.getUsername(), message);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only 200 counts as success and sets the flag that onBackPressed uses to ask
                    // the conversation screen to reload.
                    if (response.code() == 200) {

                        // Need to return to FromActivity upon back, set variable so it knows what to do
                        messageSent = true;

                        TextView sendMessageTextView = findViewById(R.id.profile_send_message_edit_text);
                        sendMessageTextView.setText("");

                        ConstraintLayout profileMessageLayout = findViewById(R.id.profile_constraint_layout);
                        profileMessageLayout.setVisibility(View.VISIBLE);

                        ConstraintLayout sendMessageLayout = findViewById(R.id.profile_send_message_constraint_layout);
                        sendMessageLayout.setVisibility(View.GONE);

                        // Try to show app review after the 6th message has been sent but only once
                        boolean ratePopupShown = false;

                        // The count is kept as a decimal string in shared preferences. For
                        // example, a stored "5" becomes 6 and is written back as "6". commit
                        // writes synchronously, before the checks below run.
                        if (sharedPreferences != null && sharedPreferences.getString("NumberOfMessagesSent", null) != null) {

                            int numberOfMessagesSent = Integer.parseInt(sharedPreferences.getString("NumberOfMessagesSent", null));
                            numberOfMessagesSent++;

                            sharedPreferencesEditor.putString("NumberOfMessagesSent", Integer.toString(numberOfMessagesSent));
                            sharedPreferencesEditor.commit();

                            // RatePopupShown counts as set only when it reads "true" ignoring
                            // case; onYesClicked and onNoClicked store "True", which passes this
                            // test.
                            if (numberOfMessagesSent >= 6 && sharedPreferences != null && sharedPreferences.getString("RatePopupShown", null) != null && sharedPreferences.getString("RatePopupShown", null).toLowerCase().equals("true")) {
                                ratePopupShown = true;
                            }

                            // From the sixth successful message on, the dialog opens on every send
                            // until Yes or No is tapped. onCancelClicked stores nothing, so a
                            // cancelled dialog comes back on the next send.
                            if (numberOfMessagesSent >= 6 && !ratePopupShown) {

                                // RateThisApp.onCreate runs before the config is applied; the only
                                // setting given here is the store link from googlePlayLink.
                                RateThisApp.onCreate(ProfileActivity.this);

                                // Custom conditions
                                RateThisApp.Config config = new RateThisApp.Config();
                                config.setUrl(googlePlayLink);
                                RateThisApp.init(config);

                                RateThisApp.showRateDialog(ProfileActivity.this);

                                RateThisApp.setCallback(new RateThisApp.Callback() {
                                    @Override
                                    public void onYesClicked() {
                                        // Yes and No both store the flag, so either answer stops
                                        // the prompt for later sends.
                                        sharedPreferencesEditor.putString("RatePopupShown", "True");
                                        sharedPreferencesEditor.commit();
                                    }

                                    @Override
                                    public void onNoClicked() {
                                        sharedPreferencesEditor.putString("RatePopupShown", "True");
                                        sharedPreferencesEditor.commit();
                                    }

                                    @Override
                                    public void onCancelClicked() {

                                    }
                                });
                            }

                        } else {
                            // This is the first message that has been sent
                            sharedPreferencesEditor.putString("NumberOfMessagesSent", "1");
                            // A missing stored count is treated as the first message and saved as
                            // "1"; the rating check is skipped on this path.
                            sharedPreferencesEditor.commit();
                        }

                        showAlertDialog(ProfileActivity.this, getString(R.string.profile_send_message_button_title_success_text), getString(R.string.profile_send_message_button_message_success_text), true, true);

                    } else {

                        // Starts from the generic failure text and swaps in the server's "Message"
                        // field when the error body parses as JSON. A missing field or an
                        // unreadable body keeps the default.
                        String messageText = getString(R.string.profile_send_message_button_message_failure_text);

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            messageText = jsonObject.getString("Message");

                        } catch (JSONException e) {
                            // Keep default message

                        } catch (IOException e) {
                            // Keep default message
                        }

                        // Test to see if maximum messages have been sent
                        if (messageText.toLowerCase().contains("maximum daily")) {
                            // Text containing "maximum daily", ignoring case, opens the upgrade
                            // screen with ShowMaximumMessagesError set to "True" instead of
                            // showing an alert.
                            Intent intent = new Intent(ProfileActivity.this, MemberUpgradeActivity.class);
                            intent.putExtra("ShowMaximumMessagesError", "True");
                            progressDialog.dismiss();
                            startActivity(intent);
                        } else {
                            // Any other error shows the server's text, or the default, in the
                            // failure alert.
                            showAlertDialog(ProfileActivity.this, getString(R.string.profile_send_message_button_title_failure_text), messageText, false, true);
                        }

                    }

                    // Closes the dialog after every onResponse outcome.
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showAlertDialog(ProfileActivity.this, getString(R.string.profile_send_message_button_title_failure_text), getString(R.string.profile_send_message_button_message_failure_text), false, true);
                    progressDialog.dismiss();
                }
            });

        }
    }

    /**
     * Chooses where Back goes from the "FromActivity" extra and the action flags. Opened from
     * "Messages" after a sent message, it returns RESULT_OK with ReloadConversationActivity set to
     * "True" and finishes. From "Favourites" after a favourite change it starts
     * MemberFavouritesActivity, and from "Blocks" after a block change it starts
     * MemberBlocksActivity.
     */
    @Override
    public void onBackPressed() {

        String fromActivity = getIntent().getStringExtra("FromActivity");

        if (!TextUtils.isEmpty(fromActivity)) {

            // Origins are compared ignoring case, so "Messages" and "messages" both match. Each
            // origin pairs only with its own flag, so a block made after arriving from messages
            // triggers no special step.
            if (messageSent && fromActivity.toLowerCase().equals("messages")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ReloadConversationActivity", "True");
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (favouriteAction && fromActivity.toLowerCase().equals("favourites")) {
                // Launch favourites activity
                startActivity(new Intent(ProfileActivity.this, MemberFavouritesActivity.class));
            } else if (blockAction && fromActivity.toLowerCase().equals("blocks")) {
                // Launch blocks activity
                startActivity(new Intent(ProfileActivity.this, MemberBlocksActivity.class));
            }
        }

        // Runs on every path, including when no origin was passed, so normal back handling follows
        // any extra step above.
        super.onBackPressed();
    }
}
