/*
 * Lists matched members. Each row shows the other member's picture, gender placeholder, name and
 * online dot. The details line is the shared last-online label plus the match's last activity
 * date, re-formatted.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.activities.BaseActivity;
import com.torvirix.torvirix.models.Match;

import java.util.List;

public class MatchesPaginationAdapter extends PaginationAdapter<Match> {

    public MatchesPaginationAdapter(Context context) {
        super(context);
    }

    public List<Match> getMatches() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.member_matches_item;
    }

    @Override
    protected void bindItem(View itemView, Match match) {
        // The details text is built as label, one space, then the date in month/day/year.
        bindMember(itemView, match.getMediumImageName(), match.getOtherUsernameGender(), match.getOtherUsername(), BaseActivity.lastOnlineText + " " + formatDate(match.getLastActivityDate()), match.getUserOnline());
    }
}
