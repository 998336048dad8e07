/*
 * Holds one distance option: a string id and the friendly name shown for it. Gson reads them from
 * the keys "Id" and "FriendlyDistanceName"; the constructor and setters let code build or change
 * an option by hand.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Distance {
    @SerializedName("Id")
    private String Id;
    @SerializedName("FriendlyDistanceName")
    private String FriendlyDistanceName;

    public Distance(String id, String friendlyDistanceName) {
        Id = id;
        FriendlyDistanceName = friendlyDistanceName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFriendlyDistanceName() {
        return FriendlyDistanceName;
    }

    public void setFriendlyDistanceName(String friendlyDistanceName) {
        FriendlyDistanceName = friendlyDistanceName;
    }
}
