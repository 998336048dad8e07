/*
 * Gson target wrapping one User under the User key; null if absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseGetUserSettings {
        @SerializedName("User")
        public User User = null;
    }
