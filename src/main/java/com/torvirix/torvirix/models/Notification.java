/*
 * Holds one member's notification summary, which Gson fills from the JSON keys named in the
 * annotations; ResponseGetMembersHomeNotification wraps one instance under its Notifications key.
 * The two counts are int, but every yes/no style flag is kept as the raw String the server sends.
 * Callers therefore compare that text themselves rather than read a boolean.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Notification {

        /**
         * Each annotation value is the exact JSON key, so a Java field can be renamed freely, but
         * editing the quoted string stops that field from mapping to the payload.
         */
        @SerializedName("Username")
        private String Username;
        @SerializedName("NumberOfNewMessages")
        private int NumberOfNewMessages;
        @SerializedName("HasAPrimaryImageBeenUploaded")
        private String HasAPrimaryImageBeenUploaded;
        @SerializedName("HaveNotFilledInPremiumDetails")
        private String HaveNotFilledInPremiumDetails;
        @SerializedName("NumberOfNewGifts")
        private int NumberOfNewGifts;
        @SerializedName("HaveNotFilledInMatchCriteria")
        private String HaveNotFilledInMatchCriteria;
        @SerializedName("HaveNotSelectedHoroscope")
        private String HaveNotSelectedHoroscope;
        @SerializedName("EmailVerified")
        private String EmailVerified;

        /**
         * Gson can use this no-argument constructor and then set only the keys present in the
         * payload, leaving any String field whose key is absent null.
         */
        public Notification() {
        }

        /**
         * Parameters follow the field order, and several Strings sit side by side, so swapping two
         * of them compiles but silently mixes up the flags.
         */
        public Notification(String username, int numberOfNewMessages, String hasAPrimaryImageBeenUploaded, String haveNotFilledInPremiumDetails, int numberOfNewGifts, String haveNotFilledInMatchCriteria, String haveNotSelectedHoroscope, String emailVerified) {
            super();
            this.Username = username;
            this.NumberOfNewMessages = numberOfNewMessages;
            this.HasAPrimaryImageBeenUploaded = hasAPrimaryImageBeenUploaded;
            this.HaveNotFilledInPremiumDetails = haveNotFilledInPremiumDetails;
            this.NumberOfNewGifts = numberOfNewGifts;
            this.HaveNotFilledInMatchCriteria = haveNotFilledInMatchCriteria;
            this.HaveNotSelectedHoroscope = haveNotSelectedHoroscope;
            this.EmailVerified = emailVerified;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            this.Username = username;
        }

        public int getNumberOfNewMessages() {
            return NumberOfNewMessages;
        }

        public void setNumberOfNewMessages(int numberOfNewMessages) {
            this.NumberOfNewMessages = numberOfNewMessages;
        }

        public String getHasAPrimaryImageBeenUploaded() {
            return HasAPrimaryImageBeenUploaded;
        }

        public void setHasAPrimaryImageBeenUploaded(String hasAPrimaryImageBeenUploaded) {
            this.HasAPrimaryImageBeenUploaded = hasAPrimaryImageBeenUploaded;
        }

        public String getHaveNotFilledInPremiumDetails() {
            return HaveNotFilledInPremiumDetails;
        }

        public void setHaveNotFilledInPremiumDetails(String haveNotFilledInPremiumDetails) {
            this.HaveNotFilledInPremiumDetails = haveNotFilledInPremiumDetails;
        }

        public int getNumberOfNewGifts() {
            return NumberOfNewGifts;
        }

        public void setNumberOfNewGifts(int numberOfNewGifts) {
            this.NumberOfNewGifts = numberOfNewGifts;
        }

        public String getHaveNotFilledInMatchCriteria() {
            return HaveNotFilledInMatchCriteria;
        }

        public void setHaveNotFilledInMatchCriteria(String haveNotFilledInMatchCriteria) {
            this.HaveNotFilledInMatchCriteria = haveNotFilledInMatchCriteria;
        }

        public String getHaveNotSelectedHoroscope() {
            return HaveNotSelectedHoroscope;
        }

        public void setHaveNotSelectedHoroscope(String haveNotSelectedHoroscope) {
            this.HaveNotSelectedHoroscope = haveNotSelectedHoroscope;
        }

        public String getEmailVerified() {
            return EmailVerified;
        }

        public void setEmailVerified(String emailVerified) {
            this.EmailVerified = emailVerified;
        }
    }
