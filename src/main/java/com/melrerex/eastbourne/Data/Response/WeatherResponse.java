/*
 * Holds a weather status and temperature as public strings that default to blank text.
 */
package com.melrerex.eastbourne.Data.Response;

public class WeatherResponse {
    public String status = "";
    public String temp = " ";

    public WeatherResponse() {
    }
}
