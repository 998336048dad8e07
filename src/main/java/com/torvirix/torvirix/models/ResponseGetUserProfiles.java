/*
 * Gson target for a page of user profiles: the Users list plus Paging, and each stays null when
 * its key is absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetUserProfiles {

        @SerializedName("Users")
        public List<User> Users = null;
        @SerializedName("Paging")
        public Paging Paging = null;

    }
