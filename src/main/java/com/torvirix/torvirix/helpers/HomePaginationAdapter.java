/*
 * Lists members on the home screen. It supplies only the row layout and the member binding, and
 * has no remove icon, so only whole-row clicks reach the listener.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.view.View;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.models.User;

import java.util.List;

public class HomePaginationAdapter extends PaginationAdapter<User> {

    public HomePaginationAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the adapter's own list, including the null loading-footer entry while it is shown.
     */
    public List<User> getUsers() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.home_item;
    }

    @Override
    protected void bindItem(View itemView, User user) {
        bindMember(itemView, user.getMediumImageName(), user.getGenderName(), user.getUsername(), user.getAgePlusLocation(), user.getUserOnline());
    }
}
