package com.dalderen.drops.Model.ModelArrivals;

import com.dalderen.drops.Model.Model_Train.ModelTrain_Disruption;

/**
 * The same disruption object as ModelTrain_Disruption.
 */
public class TrainStatus_Disruption extends ModelTrain_Disruption
{
}
