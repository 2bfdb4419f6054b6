/*
 * Gson target for one disruption entry in a train JSON response. All eight properties map by name
 * through @SerializedName and are reached only through plain getters and setters. Text values such
 * as the category, description, closure text and the "created" timestamp are kept as raw strings
 * and never parsed or checked here.
 */
package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelTrain_Disruption {

    /**
     * Elements are declared as Object, so Gson builds its own generic types for them, such as maps
     * for JSON objects and Double for numbers; the list stays null when the key is missing.
     */
    @SerializedName("affectedRoutes")
    @Expose
    private List<Object> affectedRoutes = null;
    /**
     * Same rule as affectedRoutes: untyped elements, and null rather than an empty list when the
     * key is absent.
     */
    @SerializedName("affectedStops")
    @Expose
    private List<Object> affectedStops = null;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("categoryDescription")
    @Expose
    private String categoryDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("closureText")
    @Expose
    private String closureText;
    @SerializedName("$type")
    @Expose
    private String $type;
    /**
     * Kept as the raw string from the JSON; callers must parse it themselves if they need a time
     * value.
     */
    @SerializedName("created")
    @Expose
    private String created;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Object> getAffectedRoutes() {
        return affectedRoutes;
    }

    public void setAffectedRoutes(List<Object> affectedRoutes) {
        this.affectedRoutes = affectedRoutes;
    }

    public List<Object> getAffectedStops() {
        return affectedStops;
    }

    public void setAffectedStops(List<Object> affectedStops) {
        this.affectedStops = affectedStops;
    }

    public String getClosureText() {
        return closureText;
    }

    public void setClosureText(String closureText) {
        this.closureText = closureText;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

}
