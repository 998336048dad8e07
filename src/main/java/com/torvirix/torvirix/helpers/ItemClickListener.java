package com.torvirix.torvirix.helpers;

import android.view.View;

/**
 * Used by PaginationAdapter for the row and, when present, its remove icon.
 */
public interface ItemClickListener {
    //the clicked view (the row, or a child such as a remove icon) and the row's position in the list
    void onClick(View view, int position);
}
