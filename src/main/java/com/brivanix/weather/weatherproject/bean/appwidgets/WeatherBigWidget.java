/*
 * Home-screen widget provider that only starts AIDLService on each update; that service, not the
 * provider, fetches the weather and fills the views.
 */
package com.brivanix.weather.weatherproject.bean.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.service.AIDLService;

/**
 * The home-screen weather widget; AIDLService fills its views.
 */
public class WeatherBigWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, AIDLService.class));
    }
}
