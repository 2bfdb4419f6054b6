package com.dalderen.drops.Model.Home2.UpcomingForecast;

/**
 * The same forecast day as NewWeatherAPI's UpcomingForecast (its Day, Condition and Hour).
 */
public class UpcomingForecast extends com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast.UpcomingForecast {
}
