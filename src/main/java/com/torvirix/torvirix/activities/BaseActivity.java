/*
 * Base screen for the app's activities. onCreate takes a short app name from the package and
 * passes it to setAppCustomisations, which picks theme colors, ad unit ids and an in-app product
 * id. It then starts the ads and crash-reporting libraries and copies the signed-in user's data
 * from SharedPreferences into static fields that every subclass reads. When a user name is stored,
 * it also requests home notifications from the web service and appends badges to drawer items.
 * Subclasses inflate a layout with the expected view ids, then call helpers such as
 * onCreateDrawer, the banner loaders, the styling, spinner and validation methods, and
 * showInterstitial, which counts calls in a preference so only every fourth one for a non-premium
 * user can show an ad.
 */
package com.torvirix.torvirix.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.Notification;
import com.torvirix.torvirix.models.ResponseGetMembersHomeNotification;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles drawer taps itself: onCreateDrawer registers this instance as the NavigationView
 * listener, so onNavigationItemSelected receives every item tap once the drawer has been built.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {

    public AdView mAdView;
    /**
     * Replaced by each createInterstitialAd call. showInterstitial reads it on every fourth
     * counted call for non-premium users, so createInterstitialAd has to have run before that
     * call.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Set by onCreateDrawer. The notification callback in onCreate looks the drawer up again by id
     * and does not use this field.
     */
    NavigationView navigationView;
    ProgressDialog progressDialog;

    /**
     * Uppercase hexadecimal MD5 of the platform ANDROID_ID, so it is 32 characters whenever the
     * digest is available.
     */
    String deviceId;
    /**
     * These four ids are instance fields filled by setAppCustomisations from the branch matching
     * appName, and they stay null when no branch matches. adMobId must be chosen before
     * MobileAds.initialize runs in onCreate.
     */
    String adMobId;
    String adMobBannerId;
    String adMobHeaderId;
    String adMobInterstitialId;

    /**
     * Last dot-separated segment of the package name, trimmed, so a package a.b.shop gives shop.
     * It selects the branding branch, forms the logo drawable name and is sent with the
     * notifications request.
     */
    public static String appName;
    /**
     * Store listing address rebuilt from the package name on every onCreate.
     */
    public static String googlePlayLink;
    /**
     * Product id chosen per app name in setAppCustomisations; it is static so other screens can
     * read it without an instance.
     */
    public static String inAppSKUId;

    //preferences
    public static SharedPreferences sharedPreferences;
    /**
     * Static editor taken from the private preferences file on each onCreate. showInterstitial and
     * log out write through it and call commit, which writes synchronously, so the change is on
     * disk before the next activity starts.
     */
    public static SharedPreferences.Editor sharedPreferencesEditor;

    //values for the shared preferences
    public static String currentUsername;
    /**
     * True only when a Username string is stored. It decides whether the notifications request is
     * made and which drawer items onCreateDrawer makes visible.
     */
    public static Boolean authenticated;
    public static String currentEmail;
    public static String token;
    public static String firebaseToken;
    /**
     * Built in onCreate from the word Basic, a space, the user name, a colon and the token, taken
     * as they are; user ann with token t1 gives Basic ann:t1. It is null when no token is stored.
     */
    public static String basicAuthorization;
    /**
     * Read from the Premium preference and false when the key is absent. When true, no banner or
     * interstitial is loaded. The upgrade badge and item are added only when it is false.
     * Premium-only drawer items open their own screens instead of the upgrade screen.
     */
    public static Boolean premiumMember;
    public static Boolean verifiedMember;

    //engagement messages
    public static String lastViewedText;
    public static String lastOnlineText;

    //pages messages
    public static String pageSize;

    //colors
    public static int primaryColor;
    /**
     * In the drawer, primaryColor fills the background, tertiaryColor colors the checked item's
     * text and icon, and secondaryColor colors the other items; all three are set per app name in
     * setAppCustomisations.
     */
    public static int secondaryColor;
    public static int tertiaryColor;
    public static int greenColor;
    public static int blueColor;
    public static int redColor;
    public static int whiteColor;
    /**
     * Background and text colors of the pill that setBadge appends to drawer item titles.
     */
    public static int notificationBackgroundColor;
    public static int notificationForegroundColor;

    /**
     * Order matters: appName must exist before setAppCustomisations reads it, and adMobId must be
     * chosen there before MobileAds.initialize uses it. The static fields are overwritten by every
     * subclass's onCreate, so the latest read of the preferences is what all screens see.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get current package name
        String pkgName = getApplication().getPackageName();

        //store link
        googlePlayLink = "https://play.google.com/store/apps/details?id=" + pkgName;

        //app name
        appName = pkgName.substring(pkgName.lastIndexOf('.')+1).trim();

        //device id
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // md5 returns lowercase hex, so the id is uppercased afterwards; hashing gives a fixed
        // 32-character form whatever the raw ANDROID_ID looks like.
        deviceId = md5(androidId).toUpperCase();

        //set customizations
        setAppCustomisations();

        //set tied id for the application for ads
        MobileAds.initialize(this, adMobId);

        //logs
        Fabric.with(this, new Crashlytics());

        //initialize the shared preferences
        sharedPreferences = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        // The preferences file is opened in MODE_PRIVATE under one fixed name, so every subclass
        // reads and writes the same keys.
        sharedPreferencesEditor = sharedPreferences.edit();

        //page size setting
        pageSize = "15";

        //get the current user
        if (sharedPreferences != null && sharedPreferences.getString("Username", null) != null) {
            // A stored user name marks the session as signed in. When it is absent, both the
            // cached name and the flag are cleared, so a previous user's name does not linger in
            // the static field.
            currentUsername = sharedPreferences.getString("Username", null);
            authenticated = true;
        } else {
            currentUsername = null;
            authenticated = false;
        }

        //get the current email
        if (sharedPreferences != null && sharedPreferences.getString("Email", null) != null) {
            currentEmail = sharedPreferences.getString("Email", null);
        } else {
            currentEmail = null;
        }

        //get the token
        if (sharedPreferences != null && sharedPreferences.getString("Token", null) != null) {
            token = sharedPreferences.getString("Token", null);
            // Uses currentUsername from the block above; moving this block earlier would build the
            // header from a stale or null name.
            basicAuthorization = "Basic " + currentUsername + ":" + token;
        } else {
            token = null;
            basicAuthorization = null;
        }

        //get the firebase token
        if (sharedPreferences != null && sharedPreferences.getString("FirebaseToken", null) != null) {
            firebaseToken = sharedPreferences.getString("FirebaseToken", null);
        } else {
            firebaseToken = null;
        }

        //get the premium information about the user
        if (sharedPreferences != null && sharedPreferences.getBoolean("Premium", false) == true) {
            // getBoolean falls back to false, so a fresh install or a logged-out user is treated
            // as non-premium and sees ads.
            premiumMember = true;
        } else {
            premiumMember = false;
        }

        //get the verified information about the user
        if (sharedPreferences != null && sharedPreferences.getBoolean("Verified", false) == true) {
            verifiedMember = true;
        } else {
            verifiedMember = false;
        }

        //set engagement messages
        lastViewedText = getString(R.string.member_who_last_viewed_text);
        lastOnlineText = getString(R.string.member_matches_last_online_text);

        //if the user is logged in
        if (authenticated) {

            //get the web service instance
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            //request the home notifications
            Call<ResponseGetMembersHomeNotification> call = service.GetMembersHomeNotification(appName, basicAuthorization, currentUsername);
            // The request runs asynchronously, and Retrofit on Android delivers the callback on
            // the main thread, so the drawer menu can be changed directly. A non-200 status or a
            // network failure leaves the menu without badges.
            call.enqueue(new Callback<ResponseGetMembersHomeNotification>() {

                //if something calls and returns response
                @Override
                public void onResponse(Call<ResponseGetMembersHomeNotification> call, Response<ResponseGetMembersHomeNotification> response) {

                    //data is returned successfully
                    if (response.code() == 200){

                        //get the notifications
                        Notification notifications = response.body().Notifications;

                        //set the navigation menu
                        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                        // The layout must contain nav_view when the response arrives, or getMenu
                        // throws on null. Badges are appended to whatever titles the menu holds at
                        // that moment.
                        final Menu menu = navigationView.getMenu();

                        //the user does not have premium member
                        if (!premiumMember) {
                            MenuItem menuItem = menu.findItem(R.id.nav_upgrade);
                            setBadge(menuItem, "!");
                        }
                        //add alerts for the home menu items
                        if (notifications.getHaveNotFilledInPremiumDetails().toLowerCase().equals("true")) {
                            // The service sends these flags as strings. Lowercasing first means
                            // True, TRUE and true all add the badge, while any other text adds
                            // none.
                            MenuItem menuItem = menu.findItem(R.id.nav_my_profile);
                            setBadge(menuItem, "!");
                        }
                        if (notifications.getHasAPrimaryImageBeenUploaded().toLowerCase().equals("false")) {
                            MenuItem menuItem = menu.findItem(R.id.nav_my_photo);
                            setBadge(menuItem, "!");
                        }
                        if (notifications.getNumberOfNewMessages() > 0 ) {
                            MenuItem menuItem = menu.findItem(R.id.nav_messages);
                            // The count is shown as digits, so 3 new messages append a pill
                            // holding 3. A count of zero or below adds nothing.
                            setBadge(menuItem, Integer.toString(notifications.getNumberOfNewMessages()));
                        }
                        if (notifications.getHaveNotFilledInMatchCriteria().toLowerCase().equals("true")) {
                            MenuItem menuItem = menu.findItem(R.id.nav_matches);
                            setBadge(menuItem, "!");
                        }

                    }

                }

                //if something calls and does not return response
                @Override
                public void onFailure(Call<ResponseGetMembersHomeNotification> call, Throwable t) {
                }
            });

        }

    }

    /**
     * Appends the badge to the item's current title instead of replacing it, so a second call on
     * the same item shows two badges. Example: title Inbox and text 3 give Inbox, two spaces, then
     * the padded badge of two spaces, 3 and two spaces. The full title is 12 characters and the
     * badge 5, so both spans cover the last 5 characters.
     */
    public void setBadge(MenuItem itemMenu, String text) {
        String dummySpaces = "  ";
        String prefixPadding = dummySpaces + text + "  ";
        String itemTitle = itemMenu.getTitle().toString() + dummySpaces + prefixPadding;
        SpannableString ss = new SpannableString(itemTitle);
        // The colored range starts at the title length minus the padded badge length. This leaves
        // the two separator spaces uncolored, so the pill stands apart from the item text.
        ss.setSpan(new BackgroundColorSpan(notificationBackgroundColor), itemTitle.length() - prefixPadding.length(), itemTitle.length(), 0);
        ss.setSpan(new ForegroundColorSpan(notificationForegroundColor), itemTitle.length() - prefixPadding.length(), itemTitle.length(), 0);
        itemMenu.setTitle(ss);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits, or an empty string if the runtime has no MD5 provider.
     */
    public String md5(String toEncrypt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF maps each signed byte to 0 to 255 before formatting, so byte -1
            // becomes ff instead of a sign-extended value. %02x pads single digits, so 10 becomes
            // 0a.
            for (int index = 0; index < messageDigest.length; index++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[index]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        // Reached only when MessageDigest has no MD5; onCreate then uppercases an empty string.
        return "";
    }

    /**
     * For non-premium users, adds a bottom-centred smart banner to relative_layout_container. It
     * then pads the scroll or linear container so content is not hidden behind the banner. The
     * banner gets the bannerAd id so removeSmartBannerAndReload can find it later.
     */
    public void loadAdMobBanner(int resId) {

        //load adm mob for non premium members only
        if (!premiumMember) {

            final AdView dynamicAd = new AdView(this);
            // The layout must contain relative_layout_container as a RelativeLayout. The rules
            // below pin the banner to its bottom edge and centre it horizontally.
            RelativeLayout bannerViewLayout = (RelativeLayout) findViewById(R.id.relative_layout_container);

            RelativeLayout.LayoutParams bannerViewLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dynamicAd.setLayoutParams(bannerViewLayoutParams);
            dynamicAd.setId(R.id.bannerAd);

            //set necessary co-ordinates for adMob and ad Unit
            dynamicAd.setAdSize(AdSize.SMART_BANNER);
            dynamicAd.setAdUnitId(adMobBannerId);

            //add the ad view
            bannerViewLayout.addView(dynamicAd);

            //load into the ad view
            AdRequest adRequest = new AdRequest.Builder().build();
            // loadAd returns at once and fills the view later, so the banner's height is not known
            // yet at this point.
            dynamicAd.loadAd(adRequest);

            //get the height of the view
            ViewTreeObserver vto = dynamicAd.getViewTreeObserver();
            // A global layout listener runs after each layout pass. Early passes report height 0,
            // so the padding step waits for a pass where the banner has a measured height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = dynamicAd.getHeight();
                    if (height > 0) {
                        //once is enough: the banner is replaced, and this listener with it, when the screen rotates
                        dynamicAd.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        //set the padding for the scroll view
                        ScrollView scrollView = ((ScrollView)findViewById(R.id.scroll_view_container));
                        if (scrollView != null) {
                            // The bottom padding becomes the banner height, replacing any bottom
                            // padding from the layout. A 50-pixel banner lets the last 50 pixels
                            // of scrolled content clear the ad. Left, top and right paddings are
                            // kept.
                            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), height);
                        }

                        //set the linear layout common padding
                        LinearLayout linearLayout = ((LinearLayout)findViewById(R.id.linear_layout_container));
                        if (linearLayout != null) {
                            linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), height);
                        }
                    }
                }
            });

        }

    }

    /**
     * Same steps as loadAdMobBanner, but in bannerHeaderRelativeLayout with the header ad unit id
     * and without padding any content. The headerBannerAd id lets removeHeaderSmartBannerAndReload
     * find the view.
     */
    public void loadAdMobHeaderBanner(int resId) {

        //load adm mob for non premium members only
        if (!premiumMember) {
            //new ad for header
            final AdView dynamicHeaderAd = new AdView(this);
            RelativeLayout bannerHeaderViewLayout = (RelativeLayout) findViewById(R.id.bannerHeaderRelativeLayout);

            RelativeLayout.LayoutParams bannerHeaderViewLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerHeaderViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerHeaderViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dynamicHeaderAd.setLayoutParams(bannerHeaderViewLayoutParams);
            dynamicHeaderAd.setId(R.id.headerBannerAd);

            //set necessary co-ordinates for adMob and ad Unit
            dynamicHeaderAd.setAdSize(AdSize.SMART_BANNER);
            dynamicHeaderAd.setAdUnitId(adMobHeaderId);

            //add the ad view
            bannerHeaderViewLayout.addView(dynamicHeaderAd);

            //load into the ad view
            AdRequest adRequest = new AdRequest.Builder().build();
            dynamicHeaderAd.loadAd(adRequest);
        }

    }

    /**
     * Finds the bottom banner by id and does nothing when there is none, as for premium users or
     * screens without one. Otherwise it detaches and destroys the old view to release the ad, then
     * builds a fresh banner so the smart size matches the new screen width.
     */
    public void removeSmartBannerAndReload() {

        AdView bannerAd = (AdView) findViewById(R.id.bannerAd);
        if (bannerAd != null) {
            RelativeLayout bannerAdLayout = (RelativeLayout) bannerAd.getParent();
            bannerAdLayout.removeView(bannerAd);
            bannerAd.destroy();
            loadAdMobBanner(R.id.bannerAd);
        }

    }

    /**
     * Header counterpart of removeSmartBannerAndReload, keyed on headerBannerAd.
     */
    public void removeHeaderSmartBannerAndReload() {

        AdView bannerAd = (AdView) findViewById(R.id.headerBannerAd);
        if (bannerAd != null) {
            RelativeLayout bannerAdLayout = (RelativeLayout) bannerAd.getParent();
            bannerAdLayout.removeView(bannerAd);
            bannerAd.destroy();
            loadAdMobHeaderBanner(R.id.headerBannerAd);
        }

    }

    /**
     * Each call makes a new InterstitialAd and drops the previous reference. The request loads in
     * the background, so isLoaded stays false until it finishes. No listener is set here;
     * showInterstitial attaches one just before it may show the ad.
     */
    public void createInterstitialAd() {

        //set interstitial ad
        mInterstitialAd = new InterstitialAd(this);

        //add ad unit id
        mInterstitialAd.setAdUnitId(adMobInterstitialId);

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Opens intent, using startActivityForResult with request code 1 when startActivityForCode is
     * true. For non-premium users it counts calls in the NumberOfProfilesViewed preference. From
     * an absent key, call 1 stores 1 and calls 2 and 3 store 2 and 3. Call 4 computes 4, resets to
     * 0 and tries the interstitial. Calls 5 to 8 repeat the cycle, so every fourth call reaches
     * the ad.
     */
    public void showInterstitial(final Intent intent, final Boolean startActivityForCode) {

        //load adm mob for non premium members
        if (!premiumMember) {

            //get the count of the number of profile viewed for a member
            if (sharedPreferences != null && sharedPreferences.getString("NumberOfProfilesViewed", null) != null) {

                // The counter is stored as a string, so it is parsed and incremented before the
                // threshold check.
                int numberOfProfilesViewed = Integer.parseInt(sharedPreferences.getString("NumberOfProfilesViewed", null));
                numberOfProfilesViewed = numberOfProfilesViewed + 1;
                if (numberOfProfilesViewed >= 4) {
                    //reset no. of profiles viewed to 0
                    sharedPreferencesEditor.putString("NumberOfProfilesViewed", "0");
                    // commit writes synchronously, so the reset is kept even if the user leaves
                    // while the ad is on screen.
                    sharedPreferencesEditor.commit();

                    //close ad first and activity later
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            createInterstitialAd();
                            if (startActivityForCode) {
                                startActivityForResult(intent, 1);
                            } else {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onAdLoaded() {

                        }


                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Load the next interstitial.
                            createInterstitialAd();
                            if (startActivityForCode) {
                                startActivityForResult(intent, 1);
                            } else {
                                startActivity(intent);
                            }
                        }


                    });

                    // When an ad is ready, opening the target waits for the listener above. The
                    // listener opens it after the ad closes, or when loading fails, and queues the
                    // next interstitial in both cases.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        //no ad to show: open the profile anyway and try to load the next ad
                        createInterstitialAd();
                        if (startActivityForCode) {
                            startActivityForResult(intent, 1);
                        } else {
                            startActivity(intent);
                        }
                    }

                } else {

                    //increment the number of profiles clicked
                    sharedPreferencesEditor.putString("NumberOfProfilesViewed", Integer.toString(numberOfProfilesViewed)).commit();
                    // Below the threshold the target opens at once, without an ad.
                    if (startActivityForCode) {
                        startActivityForResult(intent, 1);
                    } else {
                        startActivity(intent);
                    }

                }

            } else {

                //since the number of item is not present in the shared preferences let's add it
                sharedPreferencesEditor.putString("NumberOfProfilesViewed", "1").commit();
                if (startActivityForCode) {
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }

            }

        } else {
            //start the activity
            if (startActivityForCode) {
                startActivityForResult(intent, 1);
            } else {
                startActivity(intent);
            }
        }

    }

    /**
     * Call only after setContentView with a layout holding toolbar, drawer_layout and nav_view,
     * since every lookup here assumes they exist. It themes the toolbar and drawer from the brand
     * colors and shows the menu items that fit the sign-in and premium state.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreateDrawer() {

        //set up the toolbar with an empty title
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(primaryColor);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer and, once added as a drawer
        // listener, follows it as the drawer slides. The two strings describe opening and closing
        // for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the icon to the drawer's current state, which may have been restored as
        // open.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //set navigation color and selected color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            navigationView.setBackground(new ColorDrawable(primaryColor));
        } else {
            navigationView.setBackgroundDrawable( new ColorDrawable(primaryColor));
        }
        navigationView.setItemBackground(new ColorDrawable(primaryColor));
        // ColorStateList uses the first row whose states the item matches. A checked item takes
        // tertiaryColor, and any other enabled item matches the state_enabled row and takes
        // secondaryColor, so the later rows apply only to items that are not enabled.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] { android.R.attr.state_enabled},
                new int[] { android.R.attr.state_pressed},
                new int[] { android.R.attr.state_focused},
                new int[] { android.R.attr.state_pressed},
        };

        int[] colors = new int[] {
                tertiaryColor,
                secondaryColor,
                secondaryColor,
                secondaryColor,
                secondaryColor
        };

        // Text and icon tints get separate ColorStateList objects built from the same arrays, so
        // both follow the same checked and enabled rules.
        ColorStateList menuTextColorStateList = new ColorStateList(states, colors);
        ColorStateList menuIconColorStateList = new ColorStateList(states, colors);

        navigationView.setItemTextColor(menuTextColorStateList);
        navigationView.setItemIconTintList(menuIconColorStateList);

        // Items are only ever made visible here, so anything not listed keeps the visibility set
        // in the menu resource. Signed-out users get home, login, register, search and contact.
        // Signed-in users get the member screens and log out, plus upgrade when not premium.
        if (!authenticated) {

            navigationView.getMenu().findItem(R.id.nav_home).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_register).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_search).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_contact_us).setVisible(true);

        } else {

            navigationView.getMenu().findItem(R.id.nav_home).setVisible(true);

            //the user does not have premium member
            if (!premiumMember) {
                navigationView.getMenu().findItem(R.id.nav_upgrade).setVisible(true);
            }

            navigationView.getMenu().findItem(R.id.nav_search).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_my_profile).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_my_photo).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_settings).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_messages).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_favourites).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_blocks).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_matches).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_who_saw_you).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_contact_us).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_log_out).setVisible(true);

        }

    }

    /**
     * Walks the view tree depth first from view. Each view that is not an EditText, containers
     * included, gets a touch listener that hides the keyboard. Call it after the layout is
     * inflated, since children added later are not covered. setOnTouchListener replaces any
     * listener already on those views.
     */
    public static void hideSoftKeyboardClickingOutside(View view, final Activity activity) {

        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work after the keyboard hides.
                    return false;
                }

            });

        }

        //If a layout container, iterate over children and seed recursion
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // Recursion reaches EditText children too, but they get no listener, so tapping
                // into a field still brings up the keyboard.
                hideSoftKeyboardClickingOutside(innerView, activity);
            }

        }

    }

    /**
     * Uses the window token of the decor root, which is present whichever view has focus, so the
     * call does not depend on a focused field; flag 0 asks for no special hide behavior.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * The platform calls this only for configuration changes the activity declares it handles. The
     * activity is then not recreated, so the banners are rebuilt here to fit the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        //hide keyboard since screen is rotated during portrait and landscape changes
        hideSoftKeyboard(this);

        //reload adMob banner dynamically
        if (!premiumMember) {

            //remove smart banner and add it again
            removeSmartBannerAndReload();
            removeHeaderSmartBannerAndReload();

        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * text is a string resource id, not a literal, and the view with the given id must be a
     * TextView.
     */
    public void setNavigationTitle(int id, int text) {
        TextView mTitle = (TextView) findViewById(id);
        mTitle.setText(text);
    }

    /**
     * Parses text as HTML into styled text. LinkMovementMethod makes anchor tags respond to taps;
     * without it, links would show but not open.
     */
    public void setHTMLForTextView(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text)); // for 24 api and more
        } else {
            textView.setText(Html.fromHtml(text)); // or for older api
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Parses date with incomingDateFormat in the default locale and formats it with newDateFormat
     * in the US locale, so month and day names in the output are in English. A string that does
     * not parse is returned unchanged, so callers always get something to display.
     */
    public String convertToAnotherDateFormat(String date, String incomingDateFormat, String newDateFormat) {

        DateFormat inputFormat = new SimpleDateFormat(incomingDateFormat);
        DateFormat outputFormat = new SimpleDateFormat(newDateFormat, Locale.US);
        Date d = null;
        try {
            // DateFormat.parse reads from the start of the string and can stop before its end, so
            // trailing text after a valid date does not cause a failure.
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            //show the date as it came
            return date;
        }
        String convertedDate = outputFormat.format(d);
        return convertedDate;

    }

    /**
     * Sets 18sp text, 20 pixels of padding on each side and a rounded background. The background
     * has a fixed fill color, a 2-pixel stroke on all four sides and 12-pixel corners.
     * setBackground needs API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setEditTextTheme(int id) {
        final EditText mEditText = (EditText) findViewById(id);
        mEditText.setTextSize(18);
        mEditText.setPadding(20, 20, 20, 20);
        GradientDrawable bottomBorder = new GradientDrawable();
        bottomBorder.setColor(Color.parseColor("#00ffffff"));
        bottomBorder.setStroke(2, Color.parseColor("#ffcccccc"));
        bottomBorder.setCornerRadius(12f);
        mEditText.setBackground(bottomBorder);
    }

    /**
     * Colors the view's current text with primaryColor at 18sp and underlines its full length. The
     * underline lives in this SpannableString, so text set after this call loses it.
     */
    public void setTextViewLink(int id) {
        //style the text view as a link
        TextView mTextView = (TextView) findViewById(id);
        mTextView.setTextColor(primaryColor);
        mTextView.setTextSize(18);
        //underline the text
        SpannableString str = new SpannableString(mTextView.getText());
        str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        mTextView.setText(str);
    }

    /**
     * Keeps the current typeface family and adds bold, then puts the text on a rounded red
     * background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setNoResultsTextView(int id) {
        //white bold text on a rounded red background
        TextView mTextView = (TextView) findViewById(id);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(18);
        mTextView.setTypeface(mTextView.getTypeface(), Typeface.BOLD);
        GradientDrawable bottomBorder = new GradientDrawable();
        bottomBorder.setColor(Color.RED);
        bottomBorder.setCornerRadius(12f);
        mTextView.setBackground(bottomBorder);
    }

    /**
     * Tints only from API 24 up; on older devices the switch keeps its default look. For the
     * thumb, a disabled switch and a checked one both get primaryColor. The empty last row matches
     * every other state, so an unchecked enabled switch gets the third color.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSwitchTheme(int id) {

        Switch mSwitch = (Switch) findViewById(id);

        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { android.R.attr.state_checked}, // checked
                new int[] { }  // unchecked
        };

        int[] thumbColor = new int[] {
                primaryColor,
                primaryColor,
                Color.parseColor("#ececec")
        };

        // The track list pairs the disabled row with the first color and the empty catch-all row
        // with the second. Checked and unchecked enabled switches therefore share one track tint,
        // which OVERLAY blends with the track drawable.
        int[] trackColor = new int[] {
                Color.parseColor("#3e3e3d"),
                Color.parseColor("#b9b8b8")
        };

        ColorStateList thumbColorStateList = new ColorStateList(states, thumbColor);

        int[][] trackStates = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {  }  // unchecked
        };

        ColorStateList trackColorStateList = new ColorStateList(trackStates, trackColor);

        //set the colors
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSwitch.setThumbTintList(thumbColorStateList);
            mSwitch.setTrackTintList(trackColorStateList);
            mSwitch.setTrackTintMode(PorterDuff.Mode.OVERLAY);
        }
    }

    /**
     * Turns an EditText into a date field. TYPE_NULL keeps the soft keyboard from opening, and
     * each tap opens a DatePickerDialog whose result is written back as MM/dd/yyyy. The activity
     * argument supplies the dialog's context.
     */
    public void setDatePickerThemeAndFunctionality(final Activity activity, int id) {

        final EditText mDatePicker = (EditText) findViewById(id);
        mDatePicker.setInputType(InputType.TYPE_NULL);

        //on click listener for the date pick that shows up
        mDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                int month = today.get(Calendar.MONTH);
                int day = today.get(Calendar.DATE);

                //retrieve previous values into the calendar if the current value has a value
                String date = mDatePicker.getText().toString();
                // An empty field opens the picker on today. Otherwise the stored MM/dd/yyyy text
                // is parsed so the picker reopens on the chosen date.
                if (!TextUtils.isEmpty(date)) {

                    Calendar previousDate = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    try {
                        // If parsing fails, previousDate keeps the current time from getInstance,
                        // so the picker falls back to today instead of failing.
                        previousDate.setTime(dateFormat.parse(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Calendar.MONTH counts from 0 and so does the picker, so the month is passed
                    // on unchanged.
                    year = previousDate.get(Calendar.YEAR);
                    month = previousDate.get(Calendar.MONTH);
                    day = previousDate.get(Calendar.DATE);

                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        DecimalFormat doubleDigit = new DecimalFormat("00");
                        doubleDigit.setRoundingMode(RoundingMode.DOWN);
                        // The picker reports months from 0, so 1 is added. DecimalFormat 00 pads
                        // to two digits, turning month index 2 and day 5 into 03/05 followed by
                        // the year, which is not padded. Whole numbers never round, so the
                        // rounding mode leaves these values as they are.
                        mDatePicker.setText(doubleDigit.format(Double.valueOf(month + 1)) + "/" + doubleDigit.format(Double.valueOf(day)) + "/" + year);

                    }
                }, year, month ,day);
                datePickerDialog.getDatePicker().getTouchables().get(0).performClick();
                datePickerDialog.show();

            }
        });

    }

    /**
     * Two equal colors make the gradient a solid fill, and the 12-pixel radius rounds the corners.
     * textColor and color are color values, not resource ids.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setButtonTheme(int id, int color, int textColor) {
        Button mButton = (Button) findViewById(id);
        mButton.setTextColor(textColor);
        int colors[] = {color,color};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        gd.setCornerRadius(12);
        mButton.setBackground(gd);
    }

    /**
     * setFilters replaces the whole filter array, so any filter set earlier or in XML is dropped.
     * The length filter then refuses typed or pasted text beyond maxLength characters.
     */
    public void setEditTextMaxLength(int id, int maxLength) {
        EditText mEditText = (EditText) findViewById(id);
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Binds spinnerArray to the spinner with the given id and returns the adapter so callers can
     * change the data later. Index 0 serves as a hint: it is disabled in the list unless the
     * spinner is listed in isEnabled, and drawn gray except in the two age spinners. Picking a
     * later item turns the shown text black, and the age spinners are cross-checked so start never
     * exceeds end.
     */
    public ArrayAdapter<String> populateSpinnerWithStringArray(final int id, final Activity activity, ArrayList<String> spinnerArray) {

        final Spinner mSpinner = (Spinner) findViewById(id);

        // With focus in touch mode, the first tap would only focus the spinner. The touch listener
        // below performs the click itself in that case, so one tap still opens the list.
        mSpinner.setFocusable(true);
        mSpinner.setFocusableInTouchMode(true);

        //create adapter based on spinner pop up and not currently opened spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerArray) {

            @Override
            public boolean isEnabled(int position){
                // For any spinner not in this list, item 0 cannot be picked from the drop-down.
                // The listed profile and search spinners let item 0 be picked again.
                if (position == 0 && id != R.id.members_my_profile_looking_for_spinner &&
                        id != R.id.members_my_profile_relationship_spinner &&
                        id != R.id.members_my_profile_ethnicity_spinner &&
                        id != R.id.members_my_profile_occupation_spinner &&
                        id != R.id.members_my_profile_body_type_spinner &&
                        id != R.id.members_my_profile_horoscope_spinner &&
                        id != R.id.members_my_profile_drink_for_spinner &&
                        id != R.id.members_my_profile_smoke_for_spinner &&
                        id != R.id.members_my_profile_children_for_spinner &&
                        id != R.id.search_start_age_spinner &&
                        id != R.id.search_end_age_spinner &&
                        id != R.id.search_gender_spinner &&
                        id != R.id.search_country_spinner &&
                        id != R.id.search_distance_spinner &&
                        id != R.id.search_sexuality_spinner &&
                        id != R.id.search_looking_for_spinner &&
                        id != R.id.search_relationship_spinner &&
                        id != R.id.search_occupation_spinner &&
                        id != R.id.search_ethnicity_spinner &&
                        id != R.id.search_body_type_spinner &&
                        id != R.id.search_horoscope_spinner &&
                        id != R.id.search_drink_for_spinner &&
                        id != R.id.search_smoke_for_spinner &&
                        id != R.id.search_children_for_spinner) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                }
                else{
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Gray marks the hint row, while the two age spinners always use black, so their
                // first row looks like any other value.
                if(position == 0 && id != R.id.search_start_age_spinner && id != R.id.search_end_age_spinner){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        // The closed spinner uses simple_spinner_item and the open list uses the drop-down layout
        // set here.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        mSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts only on ACTION_UP and only while the spinner lacks focus. Returning false
                // lets normal handling run too, which gives the view focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.performClick();
                    }
                }
                return false;
            }
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int i, long rowId) {
                //set the color of the text to black when the spinner value has been selected
                if(i != 0) {
                    // getSelectedView can be null before the spinner has laid out its selected
                    // item, hence the check.
                    TextView selectedText = (TextView) mSpinner.getSelectedView();
                    if (selectedText != null) {
                        selectedText.setTextColor(Color.BLACK);
                    }

                    //slight age validation to check if start age does not exceed end age
                    if (id == R.id.search_start_age_spinner) {
                        // Both age spinners are read by id on every change, so both must be in the
                        // layout whenever either uses this helper. Example: start 40 with end 30
                        // resets start to item 0 and shows the start-age error; the end branch
                        // below resets end instead.
                        String startAge = ((Spinner)findViewById(R.id.search_start_age_spinner)).getSelectedItem().toString();
                        String endAge = ((Spinner)findViewById(R.id.search_end_age_spinner)).getSelectedItem().toString();
                        if (!(TextUtils.isEmpty(startAge) || TextUtils.isEmpty(endAge))) {
                            if (Integer.parseInt(startAge) > Integer.parseInt(endAge)) {
                                ((Spinner)findViewById(R.id.search_start_age_spinner)).setSelection(0);
                                showAlertDialog(activity, getString(R.string.search_age_title_error), getString(R.string.search_start_age_edit_text_error), false, true);
                            }
                        }
                    } else if (id == R.id.search_end_age_spinner) {
                        String startAge = ((Spinner)findViewById(R.id.search_start_age_spinner)).getSelectedItem().toString();
                        String endAge = ((Spinner)findViewById(R.id.search_end_age_spinner)).getSelectedItem().toString();
                        if (!(TextUtils.isEmpty(startAge) || TextUtils.isEmpty(endAge))) {
                            if (Integer.parseInt(startAge) > Integer.parseInt(endAge)) {
                                ((Spinner)findViewById(R.id.search_end_age_spinner)).setSelection(0);
                                showAlertDialog(activity, getString(R.string.search_age_title_error), getString(R.string.search_end_age_edit_text_error), false, true);
                            }
                        }
                    }

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return adapter;

    }

    /**
     * Adds an AwesomeValidation rule on id1, where compare returning true means the field passes.
     * With length 6, Secret1 in id1 against secret1 in id2 fails and shows errorMessage, because
     * the values match once lowercased.
     */
    public void addCompareValidationForTwoStrings(AwesomeValidation mAwesomeValidation,final Activity activity, int id1, final int id2, int errorMessage, final int length) {

        mAwesomeValidation.addValidation(activity, id1, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                try {
                    //valid when the input is too short to compare, the other field is empty or the two values differ
                    if (input.length() < length) {
                        return true;
                    }
                    EditText repeatPasswordEditText = (EditText) findViewById(id2);
                    if (TextUtils.isEmpty(repeatPasswordEditText.getText())){
                        return true;
                    }
                    // Both sides are lowercased before comparing, so a difference only in case
                    // does not count as different.
                    String repeatPassword = repeatPasswordEditText.getText().toString().toLowerCase();
                    if (!input.toLowerCase().equals(repeatPassword)) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    // Any exception, such as id2 not being an EditText in this layout, makes the
                    // field fail instead of pass.
                    return false;
                }
            }
        }, errorMessage);

    }

    /**
     * The spinner passes when an item is selected and its lowercased text differs from
     * defaultText. defaultText itself is not lowercased, so it must be passed in lower case to
     * ever match. With defaultText select, a selected Select fails.
     */
    public void addValidationToSpinner(AwesomeValidation mAwesomeValidation, final Activity activity, int id, final String defaultText, int message) {

        //spinner validation
        mAwesomeValidation.addValidation(activity, id, new CustomValidation() {

            @Override
            public boolean compare(ValidationHolder validationHolder) {

                // A spinner with no selection, such as one with an empty adapter, fails.
                if (((Spinner)validationHolder.getView()).getSelectedItem() == null) {
                    return false;
                }

                if (!(((Spinner)validationHolder.getView()).getSelectedItem().toString().toLowerCase().equals(defaultText))) {
                    return true;
                }

                return false;
            }

        }, new CustomValidationCallback() {

            @Override
            public void execute(ValidationHolder validationHolder) {
                // A Spinner has no setError, so the error goes on the selected item's TextView.
                // The null check covers a spinner that has not drawn its selection yet.
                TextView textView = ((TextView)(((Spinner)validationHolder.getView()).getSelectedView()));

                //show the error on the selected item
                if (textView != null) {
                    textView.setError(validationHolder.getErrMsg());
                }
            }

        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView mTextView = ((TextView)(((Spinner)validationHolder.getView()).getSelectedView()));
            }

        }, message);

    }

    /**
     * The progressDialog argument is overwritten at once, so callers must keep the returned dialog
     * to dismiss it later. Because of setCancelable(false), back and outside taps cannot close it.
     */
    public ProgressDialog showProgressDialog(Activity activity, String message, ProgressDialog progressDialog) {

        progressDialog = new ProgressDialog(activity);
        // message is placed inside HTML tags and parsed, so any markup in it is interpreted and
        // characters such as < must already be escaped.
        progressDialog.setMessage(Html.fromHtml("<font><b><big>" + message + "</big></b></font>"));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // tint the progress indicator
        ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(android.R.id.progress);
        // The progress view exists only after show builds the dialog content, so this lookup must
        // follow show. The indeterminate indicator is then tinted with primaryColor.
        progressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

        return progressDialog;

    }

    /**
     * Builds a dialog whose title is a centred white TextView on green for success or red
     * otherwise. With showButton true, an OK button in the same color closes the dialog, since it
     * has no listener. With showButton false there is no button, and the dialog closes only by
     * back or an outside tap.
     */
    public void showAlertDialog(Activity activity, String title, String message, Boolean success, Boolean showButton) {

        String backgroundColor = "#06a350";
        if (!success) {
            backgroundColor = "#FF080F";
        }

        // Create the object of TextView and set title in that TextView.
        TextView titleTextView = new TextView(activity);
        titleTextView.setText(title);
        titleTextView.setPadding(30, 30, 30, 30);
        titleTextView.setTextSize(20);
        titleTextView.setBackgroundColor(Color.parseColor(backgroundColor));
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER);

        // Create the object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCustomTitle(titleTextView);

        // Set the message show for the Alert time
        builder.setMessage(message);

        if (showButton) {

            // Set the positive button with an OK label that only dismisses the dialog
            builder.setPositiveButton(Html.fromHtml("<font size='40' color='" + backgroundColor + "'><b><Big>OK</Big></b></font>"), null);

        }

        // Create the Alert dialog
        AlertDialog alertDialog = builder.show();

        //pad and center the message on the alert
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        // android.R.id.message exists only once the dialog is shown, which is why padding and
        // centring come after builder.show.
        textView.setPadding(30, 20, 30, 20);
        textView.setGravity(Gravity.CENTER);

        // Show the Alert Dialog box
        alertDialog.show();

    }

    /**
     * Reverse-geocodes one result for the coordinates and returns the label string, a space, then
     * city, state and country, each added when not empty. City X, no state and country Y give the
     * label, a space, X, a comma and Y. No result or a geocoder IOException gives an empty string.
     * Geocoder may use the network and blocks the calling thread.
     */
    public String GetLocationString(String latitude, String longitude) {
        String fullLocation = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList;
        try {
            // Coordinates are parsed as float and widened to double, so only about seven
            // significant digits survive. Strings that are not numbers throw
            // NumberFormatException, which this catch does not handle.
            addressList = geocoder.getFromLocation(Float.parseFloat(latitude), Float.parseFloat(longitude), 1);
            if (addressList != null && !addressList.isEmpty()) {
                String address = addressList.get(0).getAddressLine(0);
                String city = addressList.get(0).getLocality();
                String state = addressList.get(0).getAdminArea();
                String country = addressList.get(0).getCountryName();
                // When city is empty but state is present, the result reads the label, a space, a
                // comma and the state, because each later part brings its own leading separator.
                fullLocation = getString(R.string.members_my_profile_current_location_text) + " ";
                if (!TextUtils.isEmpty(city)) {
                    fullLocation = fullLocation + city;
                }
                if (!TextUtils.isEmpty(state)) {
                    fullLocation = fullLocation + ", " + state;
                }
                if (!TextUtils.isEmpty(country)) {
                    fullLocation = fullLocation + ", " + country;
                }
            }

        } catch (IOException ex) {
            //geocoding failed, return an empty location
        }
        return fullLocation;
    }

    /**
     * Maps the tapped item to an activity. Non-premium users tapping favourites, blocks, matches
     * or who saw you are sent to the upgrade screen. Log out clears the stored account keys and
     * goes home; the static fields in memory keep their values until an onCreate here reads the
     * preferences again.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // An item with no branch below leaves this empty Intent, so each drawer item needs a
        // branch to give startActivity a target.
        Intent intent = new Intent();
        if (id == R.id.nav_home) {
            //start the activity
            intent = new Intent(this, HomeActivity.class);
        } else if (id == R.id.nav_login) {
            //start the activity
            intent = new Intent(this, LoginActivity.class);
        } else if (id == R.id.nav_register) {
            //start the activity
            intent = new Intent(this, RegisterActivity.class);
        } else if (id == R.id.nav_upgrade) {
            //start the activity
            intent = new Intent(this, MemberUpgradeActivity.class);
        } else if (id == R.id.nav_search) {
            //start the activity
            intent = new Intent(this, SearchActivity.class);
        } else if (id == R.id.nav_contact_us) {
            //start the activity
            intent = new Intent(this, ContactUsActivity.class);
        } else if (id == R.id.nav_my_profile) {
            //start the activity
            intent = new Intent(this, MemberMyProfileActivity.class);
        } else if (id == R.id.nav_my_photo) {
            //start the activity
            intent = new Intent(this, MemberMyPhotoActivity.class);
        } else if (id == R.id.nav_settings) {
            //start the activity
            intent = new Intent(this, MemberSettingsActivity.class);
        } else if (id == R.id.nav_messages) {
            //start the activity
            intent = new Intent(this, MemberMessagesActivity.class);
        } else if (id == R.id.nav_favourites) {
            //start the activity
            if (!premiumMember) {
                intent = new Intent(this, MemberUpgradeActivity.class); } else {
                intent = new Intent(this, MemberFavouritesActivity.class);
            }
        } else if (id == R.id.nav_blocks) {
            //start the activity
            if (!premiumMember) {
                intent = new Intent(this, MemberUpgradeActivity.class); } else {
                intent = new Intent(this, MemberBlocksActivity.class);
            }
        } else if (id == R.id.nav_matches) {
            //start the activity
            if (!premiumMember) {
                intent = new Intent(this, MemberUpgradeActivity.class); } else {
                intent = new Intent(this, MemberMatchesActivity.class);
            }
        } else if (id == R.id.nav_who_saw_you) {
            //start the activity
            if (!premiumMember) {
                intent = new Intent(this, MemberUpgradeActivity.class); } else {
                intent = new Intent(this, MemberWhoSawYouActivity.class);
            }
        } else if (id == R.id.nav_log_out) {
            //remove the user from the shared preferences
            sharedPreferencesEditor.remove("Username");
            sharedPreferencesEditor.remove("Email");
            sharedPreferencesEditor.remove("Token");
            sharedPreferencesEditor.remove("FirebaseToken");
            sharedPreferencesEditor.remove("Premium");
            sharedPreferencesEditor.remove("Verified");
            // commit writes synchronously, so the next onCreate reads preferences without the
            // account keys. NumberOfProfilesViewed is not removed, so the ad counter carries over
            // to the next user.
            sharedPreferencesEditor.commit();
            //start the activity
            intent = new Intent(this, HomeActivity.class);
        }

        // The current activity stays on the back stack. The drawer is closed afterwards so it is
        // shut when the user comes back.
        startActivity(intent);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Looks a drawable up by name in the given context's package. getIdentifier returns 0 for an
     * unknown name, and getDrawable then throws Resources.NotFoundException, so the drawable must
     * exist.
     */
    public Drawable GetImage(Context context, String name) {
        final int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(resourceId);
    }

    public void setLogo() {
        ImageView logoImageView = (ImageView)findViewById(R.id.logo_Image_View);
        Context applicationContext = getApplicationContext();
        // The drawable is named logo_ followed by appName, so package a.b.shop needs a drawable
        // named logo_shop. The layout must contain logo_Image_View.
        logoImageView.setImageDrawable(GetImage(applicationContext, "logo_" + appName));
    }

    /**
     * First sets the colors shared by every app name, then matches appName exactly and
     * case-sensitively to set the three theme colors, the four ad unit ids and the product id.
     * onCreate runs this before MobileAds.initialize. When no branch matches, the static theme
     * colors keep earlier values, or 0 on the first run, and the ad ids stay null.
     */
    public void setAppCustomisations() {

        //set the normal colors
        greenColor = Color.parseColor("#0c7e2b");
        // These values are the same for every app name. notificationBackgroundColor and
        // notificationForegroundColor feed setBadge.
        blueColor = Color.parseColor("#2fa0fc");
        redColor = Color.parseColor("#ff0000");
        whiteColor = Color.parseColor("#ffffff");
        notificationBackgroundColor = Color.parseColor("#ff0000");
        notificationForegroundColor = Color.parseColor("#ffffff");

        // In every branch, primaryColor colors the toolbar, drawer background, links, switch thumb
        // and progress indicator. secondaryColor colors the unselected drawer items, and
        // tertiaryColor the checked one.
        if (appName.equals("torvirix")) {

            //style information
            primaryColor = Color.parseColor("#9c469d");
            secondaryColor = Color.parseColor("#FFFFFF");
            tertiaryColor = Color.parseColor("#000000");

            //Torvirix
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "android.test.purchased";

        } else if (appName.equals("gaycox")) {

            //GayCox
            primaryColor = Color.parseColor("#ea6532");
            secondaryColor = Color.parseColor("#FFFFFF");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "gaycoxpremiummember1";

        } else if (appName.equals("arabdating")) {

            //style information
            primaryColor = Color.parseColor("#00732F");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");

            //Arabdating
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "arabdatingpremiummember1";

        } else if (appName.equals("atheister")) {

            //Atheister
            primaryColor = Color.parseColor("#000000");
            secondaryColor = Color.parseColor("#ee1c4e");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "atheisterpremiummember1";

        } else if (appName.equals("bbwmatch")) {

            //BBWMatch
            primaryColor = Color.parseColor("#6955a3");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "bbwmatchpremiummember1";

        } else if (appName.equals("bdsmroles")) {

            //BDSMRoles
            primaryColor = Color.parseColor("#000000");
            secondaryColor = Color.parseColor("#ea711f");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "bdsmrolespremiummember1";

        } else if (appName.equals("bikersmatch")) {

            //BikersMatch
            primaryColor = Color.parseColor("#000000");
            secondaryColor = Color.parseColor("#f3781f");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "bikersmatchpremiummember1";

        } else if (appName.equals("brazilmeet")) {

            //BrazilMeet
            primaryColor = Color.parseColor("#fdd95d");
            secondaryColor = Color.parseColor("#7eac59");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "brazilmeetpremiummember1";

        } else if (appName.equals("britishmeet")) {

            //BritishMeet
            primaryColor = Color.parseColor("#006bb4");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "britishmeetpremiummember1";

        } else if (appName.equals("canadianmeet")) {

            //CanadianMeet
            primaryColor = Color.parseColor("#d12f3e");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "canadianmeetpremiummember1";

        } else if (appName.equals("chatinfrance")) {

            //ChatInFrance
            primaryColor = Color.parseColor("#006bb4");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "chatinfrancepremiummember1";

        } else if (appName.equals("chinadate")) {

            //ChinaDate
            primaryColor = Color.parseColor("#eada14");
            secondaryColor = Color.parseColor("#d02d3d");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "chinadatepremiummember1";

        } else if (appName.equals("christianamen")) {

            //ChristianaMen
            primaryColor = Color.parseColor("#1b75bc");
            secondaryColor = Color.parseColor("#ffffff");
            // secondaryColor and tertiaryColor are equal in this branch, so the checked drawer
            // item's text and icon get the same color as the unselected items.
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "christianamenpremiummember1";

        } else if (appName.equals("coupleofswingers")) {

            //CoupleOfSwingers
            primaryColor = Color.parseColor("#e31f21");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "coupleofswingerspremiummember1";

        } else if (appName.equals("deafanddating")) {

            //DeafAndDating
            primaryColor = Color.parseColor("#ecba21");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "deafanddatingpremiummember1";

        } else if (appName.equals("disabilitymatching")) {

            //DisabilityMatching
            primaryColor = Color.parseColor("#009E3C");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "disabilitymatchingpremiummember1";

        } else if (appName.equals("elderlykisses")) {

            //ElderlyKisses
            primaryColor = Color.parseColor("#D1702E");
            secondaryColor = Color.parseColor("#504A92");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "elderlykissespremiummember1";

        } else if (appName.equals("europedating")) {

            //EuropeDating
            primaryColor = Color.parseColor("#ffcc00");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#003399");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "europedatingpremiummember1";

        } else if (appName.equals("farmersandcowboys")) {

            //FarmersAndCowBoys
            primaryColor = Color.parseColor("#ef9348");
            secondaryColor = Color.parseColor("#FFFFFF");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "farmersandcowboyspremiummember1";

        } else if (appName.equals("filipinadating")) {

            //FilipinaDating
            primaryColor = Color.parseColor("#006bb4");
            secondaryColor = Color.parseColor("#FFFFFF");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "filipinadatingpremiummember1";

        } else if (appName.equals("fitnessdating")) {

            //FitnessDating
            primaryColor = Color.parseColor("#279ef9");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#FFFFFF");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "fitnessdatingpremiummember1";

        } else if (appName.equals("flirtyasian")) {

            //FlirtyAsian
            primaryColor = Color.parseColor("#7b1417");
            secondaryColor = Color.parseColor("#FFFFFF");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "flirtyasianpremiummember1";

        } else if (appName.equals("flirtyindian")) {

            //FlirtyIndian
            primaryColor = Color.parseColor("#88b426");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "flirtyindianpremiummember1";

        } else if (appName.equals("geekmatch")) {

            //GeekMatch
            primaryColor = Color.parseColor("#7eccf7");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "geekmatchpremiummember1";

        } else if (appName.equals("hivdatingandherpesdating")) {

            //HIVDatingAndHerpesDating
            primaryColor = Color.parseColor("#7e1678");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "hivdatingandherpesdatingpremiummember1";

        } else if (appName.equals("indonesiandating")) {

            //Indonesiandating
            primaryColor = Color.parseColor("#ff0000");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "indonesiandatingpremiummember1";

        } else if (appName.equals("japandating")) {

            //JapanDating
            primaryColor = Color.parseColor("#de3d55");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "japandatingpremiummember1";

        } else if (appName.equals("judaismdating")) {

            //JudaismDating
            primaryColor = Color.parseColor("#3062a8");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#f3b908");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "judaismdatingpremiummember1";

        } else if (appName.equals("kissarussian")) {

            //KissARussian
            primaryColor = Color.parseColor("#e22340");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#006bb4");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "kissarussianpremiummember1";

        } else if (appName.equals("koreanmatch")) {

            //KoreanMatch
            primaryColor = Color.parseColor("#006bb4");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#d02e3e");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "koreanmatchpremiummember1";

        } else if (appName.equals("lesbun")) {

            //Lesbun
            primaryColor = Color.parseColor("#e90f79");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "lesbunpremiummember1";

        } else if (appName.equals("loveabi")) {

            //LoveABi
            primaryColor = Color.parseColor("#2b3e99");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#852881");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "loveabipremiummember1";

        } else if (appName.equals("matchamuslim")) {

            //MatchAMuslim
            primaryColor = Color.parseColor("#00a860");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";

        } else if (appName.equals("matchanaussie")) {

            //MatchanAussie
            primaryColor = Color.parseColor("#005faa");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "matchanaussiepremiummember1";

        } else if (appName.equals("mexicomeet")) {

            //MexicoMeet
            primaryColor = Color.parseColor("#7fad5a");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#d02e3e");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "mexicomeetpremiummember1";

        } else if (appName.equals("militarymix")) {

            //MilitaryMix
            primaryColor = Color.parseColor("#21a859");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "militarymixpremiummember1";

        } else if (appName.equals("mormonmatch")) {

            //MormonMatch
            primaryColor = Color.parseColor("#093451");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "mormonmatchpremiummember1";

        } else if (appName.equals("sexynblack")) {

            //SexynBlack
            primaryColor = Color.parseColor("#000000");
            secondaryColor = Color.parseColor("#fedf23");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "sexynblackpremiummember1";

        } else if (appName.equals("singleanddivorced")) {

            //SingleAndDivorced
            primaryColor = Color.parseColor("#3960aa");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "singleanddivorcedpremiummember1";

        } else if (appName.equals("singleandgerman")) {

            //SingleAndGerman
            primaryColor = Color.parseColor("#fcd95d");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#d02e3e");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "singleandgermanpremiummember1";

        } else if (appName.equals("spanishkisses")) {

            //SpanishKisses
            primaryColor = Color.parseColor("#ED1C24");
            secondaryColor = Color.parseColor("#000000");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "spanishkissespremiummember1";

        } else if (appName.equals("swedishkisses")) {

            // SwedishKisses
            primaryColor = Color.parseColor("#006BB4");
            secondaryColor = Color.parseColor("#F9D667");
            tertiaryColor = Color.parseColor("#ffffff");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "swedishkissespremiummember1";

        } else if (appName.equals("swissloving")) {

            // SwissLoving
            primaryColor = Color.parseColor("#d23443");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "swisslovingpremiummember1";

        } else if (appName.equals("tfriendly")) {

            //TFriendly
            primaryColor = Color.parseColor("#ef4c58");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "tfriendlypremiummember1";

        } else if (appName.equals("thaidating")) {

            //ThaiDating
            primaryColor = Color.parseColor("#263f75");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "thaidatingpremiummember1";

        } else if (appName.equals("turkishdating")) {

            //TurkishDating
            primaryColor = Color.parseColor("#e20916");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "turkishdatingpremiummember1";

        } else if (appName.equals("usadatemeet")) {

            //USADatingandMeet
            primaryColor = Color.parseColor("#1A5184");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#BE2B52");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "usadatemeetpremiummember1";

        } else if (appName.equals("vegedating")) {

            //VegeDating
            primaryColor = Color.parseColor("#0fb106");
            secondaryColor = Color.parseColor("#ffffff");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "vegedatingpremiummember1";

        } else if (appName.equals("vietnamdating")) {

            //VietnamDating
            primaryColor = Color.parseColor("#f4e600");
            // This is the last branch of the chain; an appName not listed in any branch falls
            // through with no theme, ad or product values assigned here.
            secondaryColor = Color.parseColor("#db251f");
            tertiaryColor = Color.parseColor("#000000");
            adMobId = "ca-app-pub-0000000000000000~0000000000";
            adMobBannerId = "ca-app-pub-0000000000000000/0000000000";
            adMobHeaderId = "ca-app-pub-0000000000000000/0000000000";
            adMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
            inAppSKUId = "vietnamdatingpremiummember1";

        }

    }

}
