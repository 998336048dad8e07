/*
 * Carries one matched member as Gson reads it: username, gender, medium image name, online flag
 * and last activity date, every one a string, the flag and the date included. With no setters or
 * constructor arguments, the fields keep their deserialized values.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Match {
    @SerializedName("OtherUsername")
    private String OtherUsername;
    @SerializedName("OtherUsernameGender")
    private String OtherUsernameGender;
    @SerializedName("MediumImageName")
    private String MediumImageName;
    @SerializedName("UserOnline")
    private String UserOnline;
    @SerializedName("LastActivityDate")
    private String LastActivityDate;

    public String getOtherUsername() {
        return OtherUsername;
    }

    public String getOtherUsernameGender() {
        return OtherUsernameGender;
    }

    public String getMediumImageName() {
        return MediumImageName;
    }

    public String getUserOnline() {
        return UserOnline;
    }

    public String getLastActivityDate() {
        return LastActivityDate;
    }
}
