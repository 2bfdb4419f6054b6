// Stand-in for Google Play services Fitness (OnDataPointListener), written from this app's callers.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

public interface OnDataPointListener {

    void onDataPoint(DataPoint dataPoint);
}
