package com.torvirix.torvirix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.torvirix.torvirix.activities.MemberUpgradeActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.models.ResponseLogin;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stand-in server for each test and points the app at it, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server is started before each test.
     */
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // Each server has its own URL. The shared client sees the change and rebuilds.
        System.setProperty("torvirix.api.url", server.url());
        // a device has an id; Robolectric's has none until it is given one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e4f0a9b3c7e21");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a closed port on this machine, as if there were no network; reachable() points it back. */
    protected static void unreachable() {
        // Port 1 is expected to be closed, so calls fail at once with a connection error.
        System.setProperty("torvirix.api.url", "http://127.0.0.1:1/");
    }

    protected void reachable() {
        System.setProperty("torvirix.api.url", server.url());
    }

    /**
     * Scrolls to the end while the server can't be reached (the failure alert shows), then again once it can,
     * and waits until the list holds count rows, the last a row and not the loading footer; returns the laid-out list.
     */
    protected RecyclerView scrollToTheNextPageAfterAFailedOne(Activity activity, int listId, int count) throws Exception {
        unreachable();
        // A large scroll reaches the end and asks for the next page, which fails.
        layOut(activity, listId).scrollBy(0, 100000);
        idleUntilAlert();
        // Lets the failed call finish before the URL is switched back.
        idleUntilEveryCallIsAnswered();
        reachable();
        // Scrolling up a little and back down gives the list a fresh scroll to the end, which
        // retries the page.
        layOut(activity, listId).scrollBy(0, -100);
        layOut(activity, listId).scrollBy(0, 100000);
        RecyclerView.Adapter<?> adapter = layOut(activity, listId).getAdapter();
        // A last row with the same view type as row 0 is a member, not the loading footer.
        idleUntil(() -> adapter.getItemCount() == count && adapter.getItemViewType(count - 1) == adapter.getItemViewType(0));
        return layOut(activity, listId);
    }

    /** Waits until the app's server calls are all answered, their callbacks included. */
    protected static void idleUntilEveryCallIsAnswered() throws Exception {
        // The app's Retrofit call factory is cast to OkHttp's client to count the calls in flight.
        // The looper is idled afterwards so their callbacks run.
        idleUntil(() -> ((okhttp3.OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static GetDataService service() {
        return RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
    }

    /** Registers a member through the server's Register endpoint; returns the token. */
    protected static String register(String username, String gender, String country, String dateOfBirth) throws Exception {
        return service().Register("kissarussian", username, "secret1", username + "@mail.com", dateOfBirth,
                gender, country, "Straight", "About " + username, "Android").execute().body().getToken();
    }

    protected static String register(String username) throws Exception {
        return register(username, "Female", "United States", "05 March 1990");
    }

    /** Logs in through the server and stores the member as LoginActivity does. */
    protected static void logIn(String username) throws Exception {
        ResponseLogin login = service().Login("kissarussian", username, "secret1").execute().body();
        // commit() writes at once, so a screen launched next reads these values.
        preferences().edit().putString("Username", username).putString("Email", login.getUserEmail())
                .putString("Token", login.getToken()).putBoolean("Premium", login.getPremium())
                .putBoolean("Verified", login.getVerified()).commit();
    }

    /** Premium comes only through the purchase: the test's own billing call lets the next one succeed. */
    protected static void buyPremium() throws Exception {
        MemberUpgradeActivity upgrade = launch(MemberUpgradeActivity.class);
        BillingClient.approveNextPurchase();
        click(upgrade, R.id.member_upgrade_purchase_button_one);
        // Waits until the purchase flow stores Premium in the preferences.
        idleUntil(() -> preferences().getBoolean("Premium", false));
    }

    protected static SharedPreferences preferences() {
        // The file name has to match the one the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the screen is showing
        // and its first calls have been made.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Runs main-looper tasks until the condition holds: Retrofit posts its callbacks there. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds and checks roughly every 10 ms.
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // The sleep lets OkHttp's threads receive answers, which they post to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the server's answer: the screen's progress dialog closes. */
    protected static void idleUntilLoaded(Activity activity) throws Exception {
        idleUntil(() -> {
            // A progress dialog that is still showing means a call is still pending.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
            }
            return true;
        });
    }

    /** The message of the latest alert shown, or null. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that work posted by the click handler runs before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out so that its rows exist as views. */
    protected static RecyclerView layOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Fixed at 480 by 4000 pixels, because Robolectric lays nothing out by itself.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** One member sends another a message through the server, with the sender's token. */
    protected static void sendMessage(String from, String token, String to, String body) throws Exception {
        // The header joins the name and the token with a colon, unencoded.
        if (!service().SendMessage("kissarussian", "Basic " + from + ":" + token, from, to, body).execute().isSuccessful()) throw new AssertionError("not sent");
    }

    /** Opens a member's profile as the lists do (extra "User" = Gson of a User) and waits for the server. */
    protected static ProfileActivity openProfile(String username) throws Exception {
        User user = new User();
        user.setUsername(username);
        // Only the username is set in the User.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("User", new Gson().toJson(user));
        ProfileActivity profile = launch(ProfileActivity.class, intent);
        idleUntilLoaded(profile);
        return profile;
    }

    /** Presses Yes on the confirm dialog shown last, then waits for the server. */
    protected static void confirm(Activity activity) throws Exception {
        // The positive button is the Yes answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntilLoaded(activity);
    }

    /** The username of the profile the activity opened last. */
    protected static String openedProfile(Activity activity) {
        Intent intent = nextStarted(activity);
        org.junit.Assert.assertEquals(com.torvirix.torvirix.activities.ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return new com.google.gson.Gson().fromJson(intent.getStringExtra("User"), com.torvirix.torvirix.models.User.class).getUsername();
    }

    /** The row that shows the adapter's item at position, after layOut (rows still animating out are skipped). */
    protected static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no view holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the alert the screen shows once the server has answered (not its progress dialog); returns its message. */
    protected static String idleUntilAlert() throws Exception {
        // An older alert can still be showing while a progress dialog is the latest one. Requiring
        // a non-progress latest dialog keeps that old message from being returned.
        idleUntil(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && alertMessage() != null);
        return alertMessage();
    }

    /** Chooses an option of a spinner as a member does. */
    protected static void select(Activity activity, int id, String option) {
        Spinner spinner = activity.findViewById(id);
        int position = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            // The item's toString is compared, and the last matching option wins.
            if (spinner.getAdapter().getItem(i).toString().equals(option)) position = i;
        }
        if (position < 0) throw new AssertionError(option + " is not offered");
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String selected(Activity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
    }

    /**
     * A finger pulls the list down from its top and lets go. The spinner then runs to its place and, at the frames
     * that end its animation, tells the app; Robolectric draws no frames, so those last frames are drawn here.
     */
    protected static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // A pull of 590 pixels. The last MOVE repeats 600 so that UP lands where the finger
        // stopped.
        float[] ys = {10, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are 20 ms apart, with x fixed at 100.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        // the spinner is the layout's own child, brought to the front while pulled
        Animation spinner = layout.getChildAt(layout.getChildCount() - 1).getAnimation();
        // Backdating the start by the animation's duration makes the next draw find it finished.
        spinner.setStartTime(layout.getDrawingTime() - spinner.getDuration());
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        // an ended animation asks for one more frame
        layout.draw(canvas);
        layout.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
