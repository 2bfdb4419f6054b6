// Stand-in for MPAndroidChart (LineDataProvider): the app uses it as a type only.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
