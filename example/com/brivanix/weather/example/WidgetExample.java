/*
 * Runs the widget end to end on Robolectric with the companion weather app simulated. It registers
 * the companion's package and binds its AIDL intent to a CompanionWeatherManager that holds one
 * current reading and one forecast day. It then places the widget, runs the service the widget
 * asked for and prints the widget's texts. Next it edits the same bean objects the companion
 * serves and taps refresh, so the second printout shows the new values. The companion must be
 * installed and bound before the widget is placed, because the toast printed after the service
 * starts already reports whether it was found.
 */
package com.brivanix.weather.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.stubs.CompanionWeatherManager;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.service.AIDLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The start: plays the launcher and Android's routing, places the widget, starts the service it
 * asks for and prints what the widget shows, before and after a tap on its refresh button.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetExample {
    static final String COMPANION = "com.brivanix.weather.weatherproject3";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo companionApp = new PackageInfo();
        companionApp.packageName = COMPANION;
        // Lets package-manager lookups for the companion's name succeed; without it the service
        // shows the not-found toast instead of connecting.
        shadowOf(app.getPackageManager()).installPackage(companionApp);

        WeatherCurrentBean now = new WeatherCurrentBean();
        now.setName("Oslo");
        now.setCountry("NO");
        now.setDescription("light rain");
        now.setIcon("10d");
        now.setTemp(7);
        now.setSpeed(4.6);
        now.setHumidity(81);
        now.setSunrise(1765870000L);
        now.setSunset(1765890000L);
        WeatherDayBean today = new WeatherDayBean();
        today.setDay(8);
        today.setMin(3);
        today.setMax(9);
        CompanionWeatherManager companion = new CompanionWeatherManager(app);
        companion.current = now;
        companion.days = Collections.singletonList(today);
        // A bindService intent with this action and this package is answered with the companion
        // object as its binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.weather3.aidl").setPackage(COMPANION),
                new ComponentName(COMPANION, "com.brivanix.weather.weatherproject.service.AIDLService"), companion);

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget calls its onUpdate, which only asks for AIDLService. Robolectric
        // records that start instead of running it, so the next lines fetch the intent and run
        // create and startCommand (flags 0, startId 1) by hand.
        int widgetId = host.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget);
        Intent asked = shadowOf(app).getNextStartedService();
        System.out.println("The widget started: " + asked.getComponent().getClassName());
        Robolectric.buildService(AIDLService.class, asked).create().startCommand(0, 1);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        View widget = host.getViewFor(widgetId);
        // The weather arrives asynchronously, so the looper runs until the city reads Oslo,NO,
        // which is name and country joined by a comma.
        waitFor(widget, R.id.tv_city, "Oslo,NO");
        print(widget);

        // The companion returns these same objects, so the edits reach the widget on its next
        // fetch; the day value 10 is what the refresh shows as 10℃.
        now.setDescription("clear sky");
        now.setIcon("01d");
        today.setDay(10);
        System.out.println("Tap on refresh; the companion now has: clear sky, 10℃");
        widget.findViewById(R.id.iv_refresh).performClick();
        waitFor(widget, R.id.tv_description, "clear sky");
        print(widget);
    }

    /** Runs the main looper until the text view shows the text, for at most 10 s. */
    static void waitFor(View widget, int id, String text) throws InterruptedException {
        TextView view = widget.findViewById(id);
        // At most 100 rounds of 100 ms, about 10 s; on timeout it returns quietly and the printout
        // shows whatever is there. Each round drains the main looper's queued tasks, then sleeps
        // so that work on other threads can post more.
        for (int i = 0; i < 100 && !text.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    static void print(View widget) {
        String[] names = {"tv_date", "tv_week", "tv_temp", "tv_temp_max", "tv_temp_min", "tv_city",
                "tv_description", "tv_wind", "tv_sun", "tv_humidity"};
        for (String name : names) {
            int id = widget.getResources().getIdentifier(name, "id", widget.getContext().getPackageName());
            System.out.println("  " + name + ": " + ((TextView) widget.findViewById(id)).getText());
        }
        // Only VISIBLE counts as shown; GONE and INVISIBLE both print hidden.
        boolean overlay = widget.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE;
        System.out.println("  no-data overlay: " + (overlay ? "shown" : "hidden"));
    }
}
