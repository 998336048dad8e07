/*
 * Lists blocked members. It uses the row layout with a remove icon, whose id makes the base
 * adapter forward icon clicks to the listener along with the row position. Each user fills the row
 * through the shared member binding.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.User;

import java.util.List;

public class BlocksPaginationAdapter extends PaginationAdapter<User> {

    public BlocksPaginationAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the adapter's own list, not a copy, including the null footer entry while one is
     * shown.
     */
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
        bindMember(itemView, user.getMediumImageName(), user.getGenderName(), user.getUsername(), user.getAgePlusLocation(), user.getUserOnline());
    }
}
