/*
 * Describes how the signed-in member relates to a profile they are viewing, read by Gson from the
 * Relationship key of ResponseGetRelationships. It names both users, then carries block state in
 * each direction, friendship, the distance between them and whether the viewer is verified. Every
 * value is a String, and nothing here converts them to booleans or numbers, so callers compare the
 * text.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Relationships {

        @SerializedName("CurrentLoggedInUsername")
        private String CurrentLoggedInUsername;
        @SerializedName("UsernameViewing")
        private String UsernameViewing;
        /**
         * This field and HaveBeenBlockedByTheProfileTheyAreViewing are independent and nothing
         * keeps them consistent, so a caller that needs to know whether any block exists must
         * check both.
         */
        @SerializedName("IsUserBlocked")
        private String IsUserBlocked;
        @SerializedName("IsUserFriends")
        private String IsUserFriends;
        @SerializedName("HaveBeenBlockedByTheProfileTheyAreViewing")
        private String HaveBeenBlockedByTheProfileTheyAreViewing;
        /**
         * Distance arrives as text with no separate unit field, so any unit or formatting is
         * whatever the server puts in the string; parse it before comparing values.
         */
        @SerializedName("DistanceBetweenTwoUsers")
        private String DistanceBetweenTwoUsers;
        @SerializedName("CurrentLoggedInUserIsVerified")
        private String CurrentLoggedInUserIsVerified;

        /**
         * Seven String parameters follow the field order, so passing them out of order compiles
         * but swaps their meanings, for example the viewer's and the viewed usernames.
         */
        public Relationships(String currentLoggedInUsername, String usernameViewing, String isUserBlocked, String isUserFriends, String haveBeenBlockedByTheProfileTheyAreViewing, String distanceBetweenTwoUsers, String currentLoggedInUserIsVerified) {
            CurrentLoggedInUsername = currentLoggedInUsername;
            UsernameViewing = usernameViewing;
            IsUserBlocked = isUserBlocked;
            IsUserFriends = isUserFriends;
            HaveBeenBlockedByTheProfileTheyAreViewing = haveBeenBlockedByTheProfileTheyAreViewing;
            DistanceBetweenTwoUsers = distanceBetweenTwoUsers;
            CurrentLoggedInUserIsVerified = currentLoggedInUserIsVerified;
        }

        public String getCurrentLoggedInUsername() {
            return CurrentLoggedInUsername;
        }

        public void setCurrentLoggedInUsername(String currentLoggedInUsername) {
            CurrentLoggedInUsername = currentLoggedInUsername;
        }

        public String getUsernameViewing() {
            return UsernameViewing;
        }

        public void setUsernameViewing(String usernameViewing) {
            UsernameViewing = usernameViewing;
        }

        public String getIsUserBlocked() {
            return IsUserBlocked;
        }

        public void setIsUserBlocked(String isUserBlocked) {
            IsUserBlocked = isUserBlocked;
        }

        public String getIsUserFriends() {
            return IsUserFriends;
        }

        public void setIsUserFriends(String isUserFriends) {
            IsUserFriends = isUserFriends;
        }

        public String getHaveBeenBlockedByTheProfileTheyAreViewing() {
            return HaveBeenBlockedByTheProfileTheyAreViewing;
        }

        public void setHaveBeenBlockedByTheProfileTheyAreViewing(String haveBeenBlockedByTheProfileTheyAreViewing) {
            HaveBeenBlockedByTheProfileTheyAreViewing = haveBeenBlockedByTheProfileTheyAreViewing;
        }

        public String getDistanceBetweenTwoUsers() {
            return DistanceBetweenTwoUsers;
        }

        public void setDistanceBetweenTwoUsers(String distanceBetweenTwoUsers) {
            DistanceBetweenTwoUsers = distanceBetweenTwoUsers;
        }

        public String getCurrentLoggedInUserIsVerified() {
            return CurrentLoggedInUserIsVerified;
        }

        public void setCurrentLoggedInUserIsVerified(String currentLoggedInUserIsVerified) {
            CurrentLoggedInUserIsVerified = currentLoggedInUserIsVerified;
        }
    }
