package com.dalderen.drops.Model.Home3;

/**
 * The same "current_weather" object as Home2's CurrentWeather.
 */
public class CurrentWeather extends com.dalderen.drops.Model.Home2.CurrentWeather {
}
