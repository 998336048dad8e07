/*
 * Describes where one page of results sits in the full list, read by Gson from the Paging key of
 * the blocks, favourites, matches, messages and user-profiles responses, and of the recent-views
 * response. Every value here is a String, including the numbers, so a caller that does arithmetic
 * on the range or total must parse it first.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Paging {

        @SerializedName("TotalNumberOfResults")
        private String TotalNumberOfResults;
        /**
         * The result bounds arrive as text, so comparing them as Strings misorders them: "9"
         * compares greater than "10". Parse them as numbers before comparing.
         */
        @SerializedName("FromResult")
        private String FromResult;
        @SerializedName("ToResult")
        private String ToResult;
        /**
         * The three button flags are separate server strings, and nothing here checks that only
         * one is set, so callers decide what any combination means.
         */
        @SerializedName("ShowBothButtons")
        private String ShowBothButtons;
        @SerializedName("ShowPreviousButtonOnly")
        private String ShowPreviousButtonOnly;
        @SerializedName("ShowNextButtonOnly")
        private String ShowNextButtonOnly;

        public Paging(String totalNumberOfResults, String fromResult, String toResult, String showBothButtons, String showPreviousButtonOnly, String showNextButtonOnly) {
            TotalNumberOfResults = totalNumberOfResults;
            FromResult = fromResult;
            ToResult = toResult;
            ShowBothButtons = showBothButtons;
            ShowPreviousButtonOnly = showPreviousButtonOnly;
            ShowNextButtonOnly = showNextButtonOnly;
        }

        public String getTotalNumberOfResults() {
            return TotalNumberOfResults;
        }

        public void setTotalNumberOfResults(String totalNumberOfResults) {
            TotalNumberOfResults = totalNumberOfResults;
        }

        public String getFromResult() {
            return FromResult;
        }

        public void setFromResult(String fromResult) {
            FromResult = fromResult;
        }

        public String getToResult() {
            return ToResult;
        }

        public void setToResult(String toResult) {
            ToResult = toResult;
        }

        public String getShowBothButtons() {
            return ShowBothButtons;
        }

        public void setShowBothButtons(String showBothButtons) {
            ShowBothButtons = showBothButtons;
        }

        public String getShowPreviousButtonOnly() {
            return ShowPreviousButtonOnly;
        }

        public void setShowPreviousButtonOnly(String showPreviousButtonOnly) {
            ShowPreviousButtonOnly = showPreviousButtonOnly;
        }

        public String getShowNextButtonOnly() {
            return ShowNextButtonOnly;
        }

        public void setShowNextButtonOnly(String showNextButtonOnly) {
            ShowNextButtonOnly = showNextButtonOnly;
        }
    }
