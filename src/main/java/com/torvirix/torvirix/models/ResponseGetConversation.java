/*
 * Gson target holding one conversation's Messages list without paging; it is null if the key is
 * absent.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetConversation {

        @SerializedName("Messages")
        public List<Message> Messages = null;

    }
