package com.dalderen.drops.Model.Home;

import com.dalderen.drops.Model.Home2.CurrentWeather;

/**
 * The same "current_weather" object as Home2's CurrentWeather.
 */
public class ModelHome_CurrentWeather extends CurrentWeather
{
}
