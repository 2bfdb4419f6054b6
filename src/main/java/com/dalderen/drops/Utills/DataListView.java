/*
 * Holds one Recent_Data row's name and to_from_id, both empty by default.
 */
package com.dalderen.drops.Utills;

public class DataListView {
    public String name = "";
    public String from_to_id = "";

    public DataListView() {

    }
}
