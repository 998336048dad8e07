/*
 * Gson target for a page of matches: the Matches list plus Paging, each null when its key is
 * absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetMatches {

    @SerializedName("Matches")
    public List<Match> Matches = null;
    @SerializedName("Paging")
    public Paging Paging = null;

}
