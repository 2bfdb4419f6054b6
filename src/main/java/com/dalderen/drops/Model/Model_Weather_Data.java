package com.dalderen.drops.Model;

/**
 * Only named as a TypeToken argument in Weather_Activty; it holds nothing.
 */
public class Model_Weather_Data {
}
