package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.User;

import java.util.List;

public class BlocksPaginationAdapter extends PaginationAdapter<User> {

    public BlocksPaginationAdapter(Context context) {
        super(context);
    }

    public List<User> getBlocks() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.member_blocks_item;
    }

    @Override
    protected int getRemoveIconId() {
        return R.id.member_blocks_remove_icon;
    }

    @Override
    protected void bindItem(View itemView, User user) {
        loadImage((ImageView) itemView.findViewById(R.id.member_blocks_item_imageview), user.getMediumImageName(), user.getGenderName());
        ((TextView) itemView.findViewById(R.id.member_blocks_item_username_textview)).setText(user.getUsername());
        ((TextView) itemView.findViewById(R.id.member_blocks_item_details_textview)).setText(user.getAgePlusLocation());
        showOnline(itemView.findViewById(R.id.member_blocks_item_online_icon), user.getUserOnline());
    }
}
