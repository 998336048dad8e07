/*
 * A small Gson-mapped record for one view entry: an id, another user's name and gender, an image
 * name, an online flag and a date, each bound by its @SerializedName key.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Who
{
    /**
     * The only int field; it reads 0 when the key is missing.
     */
    @SerializedName("RecentViewId")
    private int RecentViewId;
    @SerializedName("OtherUsername")
    private String OtherUsername;
    @SerializedName("OtherUsernameGender")
    private String OtherUsernameGender;
    /**
     * The MediumImageName and UserOnline keys have the same spelling as in User, so the same JSON
     * text binds the same way in both classes.
     */
    @SerializedName("MediumImageName")
    private String MediumImageName;
    @SerializedName("UserOnline")
    private String UserOnline;
    /**
     * DateViewed is kept as raw text, so sorting or comparing entries by date requires parsing it
     * first.
     */
    @SerializedName("DateViewed")
    private String DateViewed;

    /**
     * Gson builds instances through this empty constructor and then sets the fields directly.
     */
    public Who() {
    }

    /**
     * All String arguments are positional, so swapping two of them compiles without error.
     */
    public Who(int recentViewId, String otherUsername, String otherUsernameGender, String mediumImageName, String userOnline, String dateViewed) {
        RecentViewId = recentViewId;
        OtherUsername = otherUsername;
        OtherUsernameGender = otherUsernameGender;
        MediumImageName = mediumImageName;
        UserOnline = userOnline;
        DateViewed = dateViewed;
    }

    public int getRecentViewId() {
        return RecentViewId;
    }

    public void setRecentViewId(int recentViewId) {
        RecentViewId = recentViewId;
    }

    public String getOtherUsername() {
        return OtherUsername;
    }

    public void setOtherUsername(String otherUsername) {
        OtherUsername = otherUsername;
    }

    public String getOtherUsernameGender() {
        return OtherUsernameGender;
    }

    public void setOtherUsernameGender(String otherUsernameGender) {
        OtherUsernameGender = otherUsernameGender;
    }

    public String getMediumImageName() {
        return MediumImageName;
    }

    public void setMediumImageName(String mediumImageName) {
        MediumImageName = mediumImageName;
    }

    public String getUserOnline() {
        return UserOnline;
    }

    public void setUserOnline(String userOnline) {
        UserOnline = userOnline;
    }

    public String getDateViewed() {
        return DateViewed;
    }

    public void setDateViewed(String dateViewed) {
        DateViewed = dateViewed;
    }
}
