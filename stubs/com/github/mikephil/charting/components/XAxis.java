// Stand-in for MPAndroidChart (XAxis): only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean avoidFirstLastClipping;
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setAvoidFirstLastClipping(boolean enabled) { avoidFirstLastClipping = enabled; }

    public void setPosition(XAxisPosition pos) { position = pos; }
}
