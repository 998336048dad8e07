/*
 * Carries one message entry as Gson reads it: the other member's username, gender and image, the
 * body, the sender, the date and the read flag, all kept as strings. Only username, body, sender
 * and date have setters; gender, image and read flag change only through deserialization.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("OtherUsername")
    private String OtherUsername;
    @SerializedName("OtherUsernameGender")
    private String OtherUsernameGender;
    @SerializedName("MediumImageName")
    private String MediumImageName;
    @SerializedName("MessageBody")
    private String MessageBody;
    @SerializedName("MessageFromUsername")
    private String MessageFromUsername;
    @SerializedName("MessageDate")
    private String MessageDate;
    @SerializedName("MessageRead")
    private String MessageRead;

    /**
     * The empty constructor lets code build a message and fill it through the setters; Gson can
     * also use it when it deserializes.
     */
    public Message() {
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

    public String getMediumImageName() {
        return MediumImageName;
    }

    public String getMessageBody() {
        return MessageBody;
    }

    public void setMessageBody(String messageBody) {
        MessageBody = messageBody;
    }

    public String getMessageFromUsername() {
        return MessageFromUsername;
    }

    public void setMessageFromUsername(String messageFromUsername) {
        MessageFromUsername = messageFromUsername;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }

    public String getMessageRead() {
        return MessageRead;
    }
}
