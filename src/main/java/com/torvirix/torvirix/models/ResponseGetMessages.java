/*
 * Gson target for a page of messages: the Messages list plus Paging, and each stays null when its
 * key is absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetMessages {

        @SerializedName("Messages")
        public List<Message> Messages = null;
        @SerializedName("Paging")
        public Paging Paging = null;

    }
