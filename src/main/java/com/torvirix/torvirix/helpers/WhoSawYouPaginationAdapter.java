package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
        loadImage((ImageView) itemView.findViewById(R.id.member_who_item_imageview), who.getMediumImageName(), who.getOtherUsernameGender());
        ((TextView) itemView.findViewById(R.id.member_who_item_username_textview)).setText(who.getOtherUsername());
        String dateViewed = ((BaseActivity) context).convertToAnotherDateFormat(who.getDateViewed(), "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy");
        ((TextView) itemView.findViewById(R.id.member_who_item_details_textview)).setText(BaseActivity.lastViewedText + " " + dateViewed);
        showOnline(itemView.findViewById(R.id.member_who_item_online_icon), who.getUserOnline());
    }
}
