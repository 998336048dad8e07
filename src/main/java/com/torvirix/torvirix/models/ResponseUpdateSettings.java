/*
 * Reply to a settings update read by Gson; HowLongRemaining stays as text and is null when absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseUpdateSettings {
        @SerializedName("HowLongRemaining")
        public String HowLongRemaining = null;

    }
