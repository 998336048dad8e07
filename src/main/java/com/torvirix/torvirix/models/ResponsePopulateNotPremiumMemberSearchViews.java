/*
 * Option lists for the basic search form, read by Gson: genders, countries and sexualities, each
 * of which is null when its key is missing.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePopulateNotPremiumMemberSearchViews {

        @SerializedName("Genders")
        public List<Gender> Genders = null;
        @SerializedName("Countries")
        public List<Country> Countries = null;
        @SerializedName("Sexualities")
        public List<Sexuality> Sexualities = null;

    }
