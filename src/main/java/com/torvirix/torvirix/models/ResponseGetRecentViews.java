/*
 * Gson target for a page of recent views; the JSON key RecentViews fills the field named Whos, and
 * Paging comes alongside.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetRecentViews {

        @SerializedName("RecentViews")
        public List<Who> Whos = null;
        @SerializedName("Paging")
        public Paging Paging = null;

    }
