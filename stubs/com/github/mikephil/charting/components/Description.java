// Stand-in for MPAndroidChart (Description): only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
