package com.brivanix.weather.weatherproject.bean.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brivanix.weather.weatherproject.bean.R;

/**
 * Opened by a tap on the widget's no-data overlay: the main weather app was not found.
 */
public class NoDataActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
    }
}
