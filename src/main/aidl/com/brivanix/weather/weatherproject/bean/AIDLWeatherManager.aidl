package com.brivanix.weather.weatherproject.bean;

import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

// The companion weather app's service, bound by action com.weather3.aidl.
interface AIDLWeatherManager {
    String getTempIcon();
    WeatherCurrentBean getWeatherCurrentBean();
    List<WeatherDayBean> getWeatherDayBean();
    List<WeatherHourBean> getWeatherHourBean();
    void updateWeatherService();
}
