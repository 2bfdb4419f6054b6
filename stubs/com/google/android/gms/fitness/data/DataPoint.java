// Stand-in for Google Play services Fitness (DataPoint): the app uses it as a parameter type only.
package com.google.android.gms.fitness.data;

public final class DataPoint {
}
