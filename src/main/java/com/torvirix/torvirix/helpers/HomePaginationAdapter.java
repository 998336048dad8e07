package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.User;

import java.util.List;

public class HomePaginationAdapter extends PaginationAdapter<User> {

    public HomePaginationAdapter(Context context) {
        super(context);
    }

    public List<User> getUsers() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.home_item;
    }

    @Override
    protected void bindItem(View itemView, User user) {
        loadImage((ImageView) itemView.findViewById(R.id.home_item_imageview), user.getMediumImageName(), user.getGenderName());
        ((TextView) itemView.findViewById(R.id.home_item_username_textview)).setText(user.getUsername());
        ((TextView) itemView.findViewById(R.id.home_item_details_textview)).setText(user.getAgePlusLocation());
        showOnline(itemView.findViewById(R.id.home_item_online_icon), user.getUserOnline());
    }
}
