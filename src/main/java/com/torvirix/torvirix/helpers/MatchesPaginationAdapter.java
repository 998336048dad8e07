package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
        loadImage((ImageView) itemView.findViewById(R.id.member_matches_item_imageview), match.getMediumImageName(), match.getOtherUsernameGender());
        ((TextView) itemView.findViewById(R.id.member_matches_item_username_textview)).setText(match.getOtherUsername());
        String lastOnline = ((BaseActivity) context).convertToAnotherDateFormat(match.getLastActivityDate(), "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy");
        ((TextView) itemView.findViewById(R.id.member_matches_item_details_textview)).setText(BaseActivity.lastOnlineText + " " + lastOnline);
        showOnline(itemView.findViewById(R.id.member_matches_item_online_icon), match.getUserOnline());
    }
}
