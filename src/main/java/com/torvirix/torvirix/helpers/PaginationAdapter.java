/*
 * Base for the app's paged member lists. Subclasses supply the row layout, how an item fills it
 * and optionally a remove icon id. The loading footer is a null entry at the end of items, marked
 * by isLoadingAdded: getItemViewType reports it as LOADING and onBindViewHolder skips it. A page
 * is shown by removing the footer, adding the page's items and adding the footer back while more
 * pages remain. Clicks on a row or its remove icon go to one listener with the row's current
 * position.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//common paging list: the items of the pages loaded so far and a loading footer while more pages follow
public abstract class PaginationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: normal rows are inflated from getItemLayout, the footer from the progress
     * layout.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    Context context;
    /**
     * May end with a null footer entry, so any code reading items must allow for that last null.
     */
    List<T> items = new ArrayList<>();
    ItemClickListener clickListener;
    boolean isLoadingAdded = false;

    public PaginationAdapter(Context context) {
        this.context = context;
    }

    //the row layout and how an item fills it
    protected abstract int getItemLayout();

    protected abstract void bindItem(View itemView, T item);

    //a clickable child of the row handed to the listener on its own, 0 for none
    protected int getRemoveIconId() {
        return 0;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_progress, parent, false)) {};
        }

        // Only normal rows get click handling; the footer row has no listener.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(getItemLayout(), parent, false)) {};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time, so it follows later inserts and
                    // removals; RecyclerView returns -1 when the row has no current position.
                    clickListener.onClick(view, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        if (getRemoveIconId() != 0) {
            // The row layout must contain this id; both the icon and the row share one listener,
            // so the callback tells them apart by the clicked view.
            holder.itemView.findViewById(getRemoveIconId()).setOnClickListener(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM) {
            bindItem(holder.itemView, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is true.
        return (position == items.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        // The range starts where the new items begin; for example 20 items plus 10 new gives start
        // 20 and count 10. Remove the footer first so it stays last.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    public void remove(T item) {
        // Uses equals to find the first match; an item not in the list is ignored.
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer's null entry goes with the cleared items, so the flag is reset to match.
        isLoadingAdded = false;
        items.clear();
        notifyDataSetChanged();
    }

    //empty when no item is left, whether or not the loading footer is shown
    public boolean isEmpty() {
        return items.size() == (isLoadingAdded ? 1 : 0);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        items.add(null);
        // The null entry takes the last position, which getItemViewType then reports as LOADING.
        notifyItemInserted(items.size() - 1);
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            items.remove(items.size() - 1);
            // After the removal the size equals the footer's old index; for example 11 entries
            // shrink to 10 and position 10 is reported as removed.
            notifyItemRemoved(items.size());
        }
    }

    //the member's picture, with the placeholder of the member's gender
    protected void loadImage(ImageView imageView, String url, String gender) {
        // Only "male", in any case, gets the male placeholder; null or any other value gets the
        // female one.
        int placeholder = gender != null && gender.toLowerCase().equals("male") ? R.drawable.placeholder_male : R.drawable.placeholder_female;
        GlideApp.with(imageView).load(url).placeholder(placeholder).into(imageView);
    }

    //the picture, name, details and online dot that the members' rows show
    protected void bindMember(View itemView, String imageUrl, String gender, String username, String details, String userOnline) {
        loadImage((ImageView) itemView.findViewById(R.id.item_imageview), imageUrl, gender);
        ((TextView) itemView.findViewById(R.id.item_username_textview)).setText(username);
        ((TextView) itemView.findViewById(R.id.item_details_textview)).setText(details);
        // The dot shows only for "true" in any case; GONE also frees its space in the row.
        itemView.findViewById(R.id.item_online_icon).setVisibility(userOnline != null && userOnline.toLowerCase().equals("true") ? View.VISIBLE : View.GONE);
    }

    //a server date as the app shows dates
    protected String formatDate(String date) {
        // The context must be a BaseActivity, since the conversion is borrowed from it; server
        // timestamps become month/day/year.
        return ((BaseActivity) context).convertToAnotherDateFormat(date, "yyyy-MM-dd'T'hh:mm:ss", "MM/dd/yyyy");
    }
}
