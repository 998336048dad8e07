/*
 * Registration reply read by Gson; only the Token key is mapped, so Gson skips any other keys in
 * the reply by default.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseRegister {
    @SerializedName("Token")
    private String Token;

    public ResponseRegister(String token) {
        Token = token;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
