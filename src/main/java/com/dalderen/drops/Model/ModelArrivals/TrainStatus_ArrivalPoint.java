package com.dalderen.drops.Model.ModelArrivals;

/**
 * The same stop object as TrainStatus_DeparturePoint.
 */
public class TrainStatus_ArrivalPoint extends TrainStatus_DeparturePoint
{
}
