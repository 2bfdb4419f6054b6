package com.dalderen.drops.Model.Home2.current_forecastStr;

/**
 * The same object as NewWeatherAPI's CurrentForecast.
 */
public class CurrentForecast extends com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr.CurrentForecast {
}
