/*
 * Gson target wrapping one Relationships object under the singular Relationship key.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

public class ResponseGetRelationships {

        @SerializedName("Relationship")
        public Relationships Relationship = null;

    }
