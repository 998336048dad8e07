/*
 * Lists favourite members. It names the row layout and the remove icon, so taps on that icon reach
 * the click listener separately from row taps. Each user is drawn through the shared member
 * binding.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.User;

import java.util.List;

public class FavouritesPaginationAdapter extends PaginationAdapter<User> {

    public FavouritesPaginationAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live list behind the adapter, so changing it without a notify call leaves the
     * view out of step.
     */
    public List<User> getFavourites() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.member_favourites_item;
    }

    @Override
    protected int getRemoveIconId() {
        return R.id.member_favourites_remove_icon;
    }

    @Override
    protected void bindItem(View itemView, User user) {
        bindMember(itemView, user.getMediumImageName(), user.getGenderName(), user.getUsername(), user.getAgePlusLocation(), user.getUserOnline());
    }
}
