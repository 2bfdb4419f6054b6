/*
 * Holds one Gson-parsed query response: the raw "$type" tag, the query text, a total count and a
 * list of ModelFromTo_Match entries. Gson fills each field from the JSON key in its
 * @SerializedName, and leaves the field null when that key is absent.
 */
package com.dalderen.drops.Model.FromTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelFromTo_Data
{
    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("query")
    @Expose
    private String query;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("matches")
    @Expose
    private List<ModelFromTo_Match> matches = null;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ModelFromTo_Match> getMatches() {
        return matches;
    }

    public void setMatches(List<ModelFromTo_Match> matches) {
        this.matches = matches;
    }

}
