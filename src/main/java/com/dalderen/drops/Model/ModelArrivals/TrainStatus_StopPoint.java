package com.dalderen.drops.Model.ModelArrivals;

/**
 * A stop on the path; the same stop object as TrainStatus_DeparturePoint.
 */
public class TrainStatus_StopPoint extends TrainStatus_DeparturePoint
{
}
