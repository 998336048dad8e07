/*
 * Option lists for the full search form, read by Gson; the first three lists match the basic
 * form's response, and seven more add looking-for, relationship, occupation, ethnicity, body type,
 * horoscope and distance options.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsePopulatePremiumMemberSearchViews {

        @SerializedName("Genders")
        public List<Gender> Genders = null;
        @SerializedName("Countries")
        public List<Country> Countries = null;
        @SerializedName("Sexualities")
        public List<Sexuality> Sexualities = null;
        @SerializedName("LookingFor")
        public List<LookingFor> LookingFor = null;
        /**
         * This Relationships key holds a list of Relationship option entries, not the
         * Relationships class that relates two users.
         */
        @SerializedName("Relationships")
        public List<Relationship> Relationships = null;
        @SerializedName("Occupations")
        public List<Occupation> Occupations = null;
        @SerializedName("Ethnicities")
        public List<Ethnicity> Ethnicities = null;
        @SerializedName("BodyTypes")
        public List<BodyType> BodyTypes = null;
        @SerializedName("Horoscopes")
        public List<Horoscope> Horoscopes = null;
        @SerializedName("Distances")
        public List<Distance> Distances = null;

    }
