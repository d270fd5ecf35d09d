/*
 * Carries one forecast day's day, min and max temperatures as a Parcelable, written and read as
 * three ints in that order.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the companion weather app's daily forecast: day, min and max temperatures.
 */
public class WeatherDayBean implements Parcelable {
    /**
     * When a one-day forecast list is sent, the widget shows this value as its main temperature,
     * so day 6 reads 6℃ in place of the current bean's temp.
     */
    private int day;
    private int min;
    private int max;

    public WeatherDayBean() {
    }

    /**
     * The read order must match writeToParcel: day, then min, then max.
     */
    protected WeatherDayBean(Parcel in) {
        day = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(min);
        dest.writeInt(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherDayBean> CREATOR = new Creator<WeatherDayBean>() {
        @Override
        public WeatherDayBean createFromParcel(Parcel in) {
            return new WeatherDayBean(in);
        }

        @Override
        public WeatherDayBean[] newArray(int size) {
            return new WeatherDayBean[size];
        }
    };

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
