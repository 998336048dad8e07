package com.torvirix.torvirix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.HomeActivity;

import org.junit.Test;

/**
 * The start (README): the stand-in server, three members registered through its Register endpoint,
 * and the launcher activity run in Robolectric, its host; prints what the home screen shows.
 * Run only on demand: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        register("natasha", "Female", "Russia", "12 June 1992");
        register("ivan", "Male", "Russia", "01 January 1988");
        register("olga", "Female", "United States", "23 September 1995");

        HomeActivity home = launch(HomeActivity.class);
        idleUntilLoaded(home);

        System.out.println("Server: " + server.url());
        System.out.println("Home screen: " + text(home, R.id.navigationTitle));
        // The no-profiles message is printed only when Home shows it.
        if (home.findViewById(R.id.home_no_profiles_text_view).getVisibility() == View.VISIBLE) {
            System.out.println("  " + text(home, R.id.home_no_profiles_text_view));
        }
        // Only rows laid out as children of the RecyclerView are printed; rows without a username
        // view are skipped.
        RecyclerView list = layOut(home, R.id.home_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView username = row.findViewById(R.id.item_username_textview);
            if (username != null) {
                System.out.println("  " + username.getText() + " - " + ((TextView) row.findViewById(R.id.item_details_textview)).getText());
            }
        }
    }
}
