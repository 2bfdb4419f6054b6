/*
 * Read-only Gson model with no setters, so Gson fills the fields by reflection from the keys id,
 * name, phonecode and flag. @Expose matters only when the Gson instance excludes fields that lack
 * it.
 */
package com.dalderen.drops.Model.Contry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country. "flag" is a relative image path, not a boolean.
 */
public class Country_Data {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phonecode")
    @Expose
    private String phonecode;
    @SerializedName("flag")
    @Expose
    private String flag;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The phone code is kept as a string and never parsed into a number.
     */
    public String getPhonecode() {
        return phonecode;
    }

    public String getFlag() {
        return flag;
    }

}
