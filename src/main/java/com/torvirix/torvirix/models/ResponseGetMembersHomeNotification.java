/*
 * Gson target wrapping a single Notification under the Notifications key; it is null if absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseGetMembersHomeNotification {

        @SerializedName("Notifications")
        public Notification Notifications = null;

    }
