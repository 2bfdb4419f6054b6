// Stand-in for MPAndroidChart (ILineDataSet): the app uses it as a type only.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
