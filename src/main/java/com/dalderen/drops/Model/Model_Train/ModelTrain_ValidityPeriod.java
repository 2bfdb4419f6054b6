/*
 * Gson target for a validity window: a start and end kept as raw strings, a "$type" tag, and an
 * isNow flag, each exposed through a getter and setter.
 */
package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelTrain_ValidityPeriod {

    /**
     * Boxed Boolean, so it is null when "isNow" is absent from the JSON; unboxing getIsNow()
     * without a null check would then throw.
     */
    @SerializedName("isNow")
    @Expose
    private Boolean isNow;
    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("toDate")
    @Expose
    private String toDate;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Boolean getIsNow() {
        return isNow;
    }

    public void setIsNow(Boolean isNow) {
        this.isNow = isNow;
    }

}
