/*
 * Gson-bound holder for a single JSON property named "$type", read and written through a plain
 * getter and setter.
 */
package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelTrain_Crowding {

    @SerializedName("$type")
    @Expose
    private String $type;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

}
