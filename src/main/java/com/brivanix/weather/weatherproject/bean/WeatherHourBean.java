package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hour of the companion weather app's hourly forecast; the widget reads none of its fields.
 */
public class WeatherHourBean implements Parcelable {
    public WeatherHourBean() {
    }

    protected WeatherHourBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherHourBean> CREATOR = new Creator<WeatherHourBean>() {
        @Override
        public WeatherHourBean createFromParcel(Parcel in) {
            return new WeatherHourBean(in);
        }

        @Override
        public WeatherHourBean[] newArray(int size) {
            return new WeatherHourBean[size];
        }
    };
}
