// Stand-in for the companion weather app's AIDL service (package com.brivanix.weather.weatherproject3),
// which can't be had here. It serves only what it was handed and answers an update request with
// the broadcast the widget's service listens for.
package com.brivanix.weather.stubs;

import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

import java.util.List;

public class CompanionWeatherManager extends AIDLWeatherManager.Stub {
    private final Context context;
    public String tempIcon;
    public WeatherCurrentBean current;
    public List<WeatherDayBean> days;
    public List<WeatherHourBean> hours;

    public CompanionWeatherManager(Context context) {
        this.context = context;
    }

    @Override
    public String getTempIcon() {
        return tempIcon;
    }

    @Override
    public WeatherCurrentBean getWeatherCurrentBean() {
        return current;
    }

    @Override
    public List<WeatherDayBean> getWeatherDayBean() {
        return days;
    }

    @Override
    public List<WeatherHourBean> getWeatherHourBean() {
        return hours;
    }

    /** Succeeds when it holds current weather, else fails. */
    @Override
    public void updateWeatherService() {
        context.sendBroadcast(new Intent(current != null ? "weather_success_action" : "weather_fail_action"));
    }
}
