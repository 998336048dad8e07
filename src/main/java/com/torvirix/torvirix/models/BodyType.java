/*
 * Holds one body-type option as a string id and display name; @SerializedName ties each field to
 * the capitalised JSON key "Id" or "Name" for Gson.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class BodyType {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;

    public BodyType(String id, String name) {
        Id = id;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
