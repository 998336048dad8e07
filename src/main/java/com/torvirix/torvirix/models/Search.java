/*
 * Holds a member search's criteria, each a String written under the JSON key in its annotation
 * when Gson serializes it. Gender, age range, sexuality and country come first; the distance,
 * looking-for, relationship, occupation, ethnicity, body type and horoscope ids match option lists
 * that only the premium search-options response supplies. Each id shares its String type with the
 * Id field of its option class, such as Sexuality or Occupation.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class Search {

        @SerializedName("GenderId")
        private String GenderId;
        /**
         * Ages are Strings, so as text "9" compares greater than "30"; parse both before checking
         * that MinimumAge does not exceed MaximumAge, because nothing here enforces that.
         */
        @SerializedName("MinimumAge")
        private String MinimumAge;
        @SerializedName("MaximumAge")
        private String MaximumAge;
        @SerializedName("SexualityId")
        private String SexualityId;
        @SerializedName("CountryId")
        private String CountryId;
        @SerializedName("DistanceId")
        private String DistanceId;
        @SerializedName("LookingForId")
        private String LookingForId;
        @SerializedName("RelationshipId")
        private String RelationshipId;
        @SerializedName("OccupationId")
        private String OccupationId;
        @SerializedName("EthnicityId")
        private String EthnicityId;
        @SerializedName("BodyTypeId")
        private String BodyTypeId;
        @SerializedName("HoroscopeId")
        private String HoroscopeId;
        /**
         * Drink, Smoke and HaveChildren are free text rather than ids, and neither search-options
         * response provides an option list for them.
         */
        @SerializedName("Drink")
        private String Drink;
        @SerializedName("Smoke")
        private String Smoke;
        @SerializedName("HaveChildren")
        private String HaveChildren;

        /**
         * The no-argument constructor leaves every criterion null, so a caller can set only the
         * filters in use through the setters; Gson leaves null fields out of its JSON output by
         * default.
         */
        public Search() {
        }

        /**
         * Fifteen String parameters follow the field order, and because they share one type,
         * swapping the minimum and maximum age compiles but silently inverts the range.
         */
        public Search(String genderId, String minimumAge, String maximumAge, String sexualityId, String countryId, String distanceId, String lookingForId, String relationshipId, String occupationId, String ethnicityId, String bodyTypeId, String horoscopeId, String drink, String smoke, String haveChildren) {
            super();
            this.GenderId = genderId;
            this.MinimumAge = minimumAge;
            this.MaximumAge = maximumAge;
            this.SexualityId = sexualityId;
            this.CountryId = countryId;
            this.DistanceId = distanceId;
            this.LookingForId = lookingForId;
            this.RelationshipId = relationshipId;
            this.OccupationId = occupationId;
            this.EthnicityId = ethnicityId;
            this.BodyTypeId = bodyTypeId;
            this.HoroscopeId = horoscopeId;
            this.Drink = drink;
            this.Smoke = smoke;
            this.HaveChildren = haveChildren;
        }

        public String getGenderId() {
            return GenderId;
        }

        public void setGenderId(String genderId) {
            this.GenderId = genderId;
        }

        public String getMinimumAge() {
            return MinimumAge;
        }

        public void setMinimumAge(String minimumAge) {
            this.MinimumAge = minimumAge;
        }

        public String getMaximumAge() {
            return MaximumAge;
        }

        public void setMaximumAge(String maximumAge) {
            this.MaximumAge = maximumAge;
        }

        public String getSexualityId() {
            return SexualityId;
        }

        public void setSexualityId(String sexualityId) {
            this.SexualityId = sexualityId;
        }

        public String getCountryId() {
            return CountryId;
        }

        public void setCountryId(String countryId) {
            this.CountryId = countryId;
        }

        public String getDistanceId() {
            return DistanceId;
        }

        public void setDistanceId(String distanceId) {
            this.DistanceId = distanceId;
        }

        public String getLookingForId() {
            return LookingForId;
        }

        public void setLookingForId(String lookingForId) {
            this.LookingForId = lookingForId;
        }

        public String getRelationshipId() {
            return RelationshipId;
        }

        public void setRelationshipId(String relationshipId) {
            this.RelationshipId = relationshipId;
        }

        public String getOccupationId() {
            return OccupationId;
        }

        public void setOccupationId(String occupationId) {
            this.OccupationId = occupationId;
        }

        public String getEthnicityId() {
            return EthnicityId;
        }

        public void setEthnicityId(String ethnicityId) {
            this.EthnicityId = ethnicityId;
        }

        public String getBodyTypeId() {
            return BodyTypeId;
        }

        public void setBodyTypeId(String bodyTypeId) {
            this.BodyTypeId = bodyTypeId;
        }

        public String getHoroscopeId() {
            return HoroscopeId;
        }

        public void setHoroscopeId(String horoscopeId) {
            this.HoroscopeId = horoscopeId;
        }

        public String getDrink() {
            return Drink;
        }

        public void setDrink(String drink) {
            this.Drink = drink;
        }

        public String getSmoke() {
            return Smoke;
        }

        public void setSmoke(String smoke) {
            this.Smoke = smoke;
        }

        public String getHaveChildren() {
            return HaveChildren;
        }

        public void setHaveChildren(String haveChildren) {
            this.HaveChildren = haveChildren;
        }

    }
