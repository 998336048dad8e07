/*
 * Lays out the members who viewed this profile as paged rows from the who-saw-you layout;
 * getWhoSawYou returns the inherited items list itself.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.activities.BaseActivity;
import com.torvirix.torvirix.models.Who;

import java.util.List;

public class WhoSawYouPaginationAdapter extends PaginationAdapter<Who> {

    public WhoSawYouPaginationAdapter(Context context) {
        super(context);
    }

    public List<Who> getWhoSawYou() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.member_who_saw_you_item;
    }

    @Override
    protected void bindItem(View itemView, Who who) {
        // The status text joins BaseActivity.lastViewedText, one space and formatDate of the view
        // date; gender and online flag go through as raw strings.
        bindMember(itemView, who.getMediumImageName(), who.getOtherUsernameGender(), who.getOtherUsername(), BaseActivity.lastViewedText + " " + formatDate(who.getDateViewed()), who.getUserOnline());
    }
}
