/*
 * Login reply read by Gson: a token, the user's email, and two flags that are held as Boolean
 * objects rather than primitive boolean.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseLogin {
    @SerializedName("Token")
    private String Token;
    /**
     * A boxed Boolean stays null when its key is missing, so test for null before using it in a
     * condition; unboxing null throws a NullPointerException, and the same holds for Verified.
     */
    @SerializedName("Premium")
    private Boolean Premium;
    @SerializedName("UserEmail")
    private String UserEmail;
    @SerializedName("Verified")
    private Boolean Verified;

    public ResponseLogin(String token, Boolean premium, String userEmail, Boolean verified) {
        super();
        this.Token = token;
        this.Premium = premium;
        this.UserEmail = userEmail;
        this.Verified = verified;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public Boolean getPremium() {
        return Premium;
    }

    public void setPremium(Boolean premium) {
        this.Premium = premium;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        this.UserEmail = userEmail;
    }

    public Boolean getVerified() {
        return Verified;
    }

    public void setVerified(Boolean verified) {
        this.Verified = verified;
    }

}
