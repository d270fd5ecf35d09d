/*
 * Carries one current-weather reading between the companion app and this widget as a Parcelable.
 * The Parcel constructor and writeToParcel move the eleven fields in one fixed order, and CREATOR
 * is how AIDL code rebuilds a bean from the bytes it receives. The setters fill a bean before it
 * is written, and the widget reads the values back through the getters.
 */
package com.brivanix.weather.weatherproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather that the companion weather app serves over AIDL.
 */
public class WeatherCurrentBean implements Parcelable {
    private String name;
    private String country;
    private String description;
    /** Icon code such as 10d. */
    private String icon;
    private int temp;
    /**
     * The widget shows this and temp_min as the high and low only when the companion sends no
     * daily forecast; otherwise they come from the day bean.
     */
    private int temp_max;
    private int temp_min;
    /** Wind speed in m/s. */
    private double speed;
    /** Humidity in %. */
    private int humidity;
    /** Epoch seconds. */
    private long sunrise;
    /**
     * Same unit as sunrise; the widget shows both as HH:mm in the device's zone, joined by a
     * slash.
     */
    private long sunset;

    public WeatherCurrentBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no names,
     * so reordering one side silently misreads the fields after the change; swapping two int
     * reads, for example, would swap temp_max and temp_min.
     */
    protected WeatherCurrentBean(Parcel in) {
        name = in.readString();
        country = in.readString();
        description = in.readString();
        icon = in.readString();
        temp = in.readInt();
        temp_max = in.readInt();
        temp_min = in.readInt();
        speed = in.readDouble();
        humidity = in.readInt();
        sunrise = in.readLong();
        sunset = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(temp);
        dest.writeInt(temp_max);
        dest.writeInt(temp_min);
        dest.writeDouble(speed);
        dest.writeInt(humidity);
        dest.writeLong(sunrise);
        dest.writeLong(sunset);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no content flags.
        return 0;
    }

    /**
     * Required by Parcelable; AIDL code calls createFromParcel to rebuild the bean returned by the
     * companion's service.
     */
    public static final Creator<WeatherCurrentBean> CREATOR = new Creator<WeatherCurrentBean>() {
        @Override
        public WeatherCurrentBean createFromParcel(Parcel in) {
            return new WeatherCurrentBean(in);
        }

        @Override
        public WeatherCurrentBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled.
            return new WeatherCurrentBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public int getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public long getSunrise() {
        return sunrise;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }
}
