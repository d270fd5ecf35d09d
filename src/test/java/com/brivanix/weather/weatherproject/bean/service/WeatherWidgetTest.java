/*
 * Tests the widget and its AIDLService on Robolectric against a CompanionWeatherManager binder.
 * installCompanion registers the companion package and routes its AIDL bind intent to that binder.
 * A test sets companion.current and companion.days, then calls placeWidget, which creates the
 * widget and runs the service that onUpdate asked for. The start toast already reflects whether
 * the companion exists, so installCompanion and the bean setup come before placeWidget. Weather
 * and date arrive on timers off the main thread, so view assertions go through waitUntil.
 */
package com.brivanix.weather.weatherproject.bean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.stubs.CompanionWeatherManager;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    static final String COMPANION = "com.brivanix.weather.weatherproject3";
    /**
     * The component the bind resolves to; the refresh test passes it to onServiceDisconnected to
     * simulate the companion going away.
     */
    static final ComponentName COMPANION_SERVICE =
            new ComponentName(COMPANION, "com.brivanix.weather.weatherproject.service.AIDLService");
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh companion and
     * host.
     */
    final CompanionWeatherManager companion = new CompanionWeatherManager(app);
    final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Set by placeWidget; widget(), text() and image() read it, so they need placeWidget to have
     * run first.
     */
    int widgetId;

    /**
     * Places the widget as the launcher does, where a full update replaces the views and a partial
     * one merges into them, and starts the service that the widget asked for.
     */
    ServiceController<AIDLService> placeWidget() {
        host.setAlwaysRecreateViewsDuringUpdate(true);
        widgetId = host.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget);
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(AIDLService.class.getName(), asked.getComponent().getClassName());
        // Robolectric only records startService, so the service is started by hand; the returned
        // controller lets a test reach it with get() or destroy it.
        return Robolectric.buildService(AIDLService.class, asked).create().startCommand(0, 1);
    }

    void installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only an intent with both this action and this package receives the companion binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.weather3.aidl").setPackage(COMPANION), COMPANION_SERVICE, companion);
    }

    static WeatherCurrentBean oslo() {
        WeatherCurrentBean now = new WeatherCurrentBean();
        now.setName("Oslo");
        now.setCountry("NO");
        now.setDescription("light rain");
        now.setIcon("10d");
        // Temp 7, max 8 and min 2 differ from every day(...) value used here, so a test can tell
        // whether the shown temperatures came from this bean or from the forecast.
        now.setTemp(7);
        now.setTemp_max(8);
        now.setTemp_min(2);
        now.setSpeed(4.6);
        now.setHumidity(81);
        now.setSunrise(1765870000L);
        now.setSunset(1765890000L);
        return now;
    }

    static WeatherDayBean day(int day, int min, int max) {
        WeatherDayBean bean = new WeatherDayBean();
        bean.setDay(day);
        bean.setMin(min);
        bean.setMax(max);
        return bean;
    }

    View widget() {
        return host.getViewFor(widgetId);
    }

    String text(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds; the service's timers run on their own threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Checked once more after the loop, so that a 10 s timeout fails the test instead of
        // falling through.
        assertTrue(condition.getAsBoolean());
    }

    Bitmap image(int id) {
        // Casts the drawable to BitmapDrawable so that the tests can compare pixels with
        // Bitmap.sameAs.
        return ((BitmapDrawable) ((ImageView) widget().findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void withoutCompanionTheWidgetShowsTheDateAndTheNoDataOverlayThatOpensNoDataActivity() throws Exception {
        placeWidget();
        // With no companion package installed, the start toast is the not-found message rather
        // than connecting.
        assertEquals(app.getString(R.string.dont_find_main_weather_application), ShadowToast.getTextOfLatestToast());
        LocalDate today = LocalDate.now();
        // The date comes from a timer, so the test waits for it; its yyyy-MM-dd text matches
        // LocalDate.toString, and the weekday is the full name in the default locale.
        waitUntil(() -> text(R.id.tv_date).equals(today.toString()));
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(R.id.tv_week));
        View overlay = widget().findViewById(R.id.iv_no_data);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        // Tapping the overlay starts NoDataActivity, which Robolectric records rather than
        // launches.
        assertEquals(NoDataActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundToTheCompanionTheWidgetShowsItsWeatherAndOpensIt() throws Exception {
        installCompanion();
        companion.current = oslo();
        // With the one day (6, 1, 9), the widget shows tv_temp as 6℃ rather than oslo's 7℃, and
        // the high and low as 9℃ and 1℃ rather than 8℃ and 2℃.
        companion.days = Collections.singletonList(day(6, 1, 9));
        placeWidget();
        assertEquals(app.getString(R.string.connecting), ShadowToast.getTextOfLatestToast());
        // The weather and the 5 s date tick show together: the tick doesn't replace the weather.
        waitUntil(() -> text(R.id.tv_city).equals("Oslo,NO") && !text(R.id.tv_date).isEmpty());
        assertEquals("light rain", text(R.id.tv_description));
        assertEquals("6℃", text(R.id.tv_temp));
        assertEquals("9℃", text(R.id.tv_temp_max));
        assertEquals("1℃", text(R.id.tv_temp_min));
        // A speed of 4.6 shows as 4.6m/s and a humidity of 81 as 81%.
        assertEquals("4.6m/s", text(R.id.tv_wind));
        // Sunrise and sunset are epoch seconds, formatted as HH:mm in the system zone and joined
        // by a slash.
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        assertEquals(hhmm.format(Instant.ofEpochSecond(1765870000L)) + "/"
                + hhmm.format(Instant.ofEpochSecond(1765890000L)), text(R.id.tv_sun));
        assertEquals("81%", text(R.id.tv_humidity));
        // Once the companion is bound, the no-data overlay is GONE, not just invisible.
        assertEquals(View.GONE, widget().findViewById(R.id.iv_no_data).getVisibility());

        // A tap on the root layout opens the companion's MainActivity, with extras naming this
        // service and this app's package.
        widget().findViewById(R.id.rl_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(COMPANION, "com.brivanix.weather.weatherproject.activity.MainActivity"), opened.getComponent());
        assertEquals(AIDLService.class.getName(), opened.getStringExtra("serviceName"));
        assertEquals(app.getPackageName(), opened.getStringExtra("packageName"));
    }

    @Test
    public void refreshTapUpdatesTheCompanionAndReshowsItsNewWeatherWhileTheIconTurns() throws Exception {
        installCompanion();
        companion.current = oslo();
        placeWidget();
        waitUntil(() -> text(R.id.tv_description).equals("light rain") && !text(R.id.tv_date).isEmpty());
        // The icon's resting image, decoded for a pixel comparison; while a refresh runs, the
        // shown icon is expected to differ from it.
        Bitmap refreshIcon = BitmapFactory.decodeResource(app.getResources(), R.drawable.refresh);
        // The companion hands out this same object, so the edit is what the next fetch returns.
        companion.current.setDescription("clear sky");
        widget().findViewById(R.id.iv_refresh).performClick();
        waitUntil(() -> text(R.id.tv_description).equals("clear sky"));
        waitUntil(() -> !refreshIcon.sameAs(image(R.id.iv_refresh_icon)));
        assertEquals("clear sky", text(R.id.tv_description));

        // A tap after the icon has turned asks again; one after the companion has gone is dropped.
        companion.current.setDescription("snow");
        widget().findViewById(R.id.iv_refresh).performClick();
        waitUntil(() -> text(R.id.tv_description).equals("snow"));
        // Simulates the companion going away on the first bound connection; the refresh broadcast
        // after it must then pass without an exception, since nothing more is asserted.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(COMPANION_SERVICE);
        app.sendBroadcast(new Intent("click_refresh_3"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedRefreshStopsTheRefreshAndStillPushesTheWidget() throws Exception {
        installCompanion();
        // companion.current stays null, so updateWeatherService broadcasts weather_fail_action.
        // Even so, the new day list still shows as 4℃ after the tap, and mIsRefresh must end
        // false.
        companion.days = Collections.singletonList(day(6, 1, 9));
        AIDLService service = placeWidget().get();
        waitUntil(() -> text(R.id.tv_temp).equals("6℃") && !text(R.id.tv_date).isEmpty());
        companion.days = Collections.singletonList(day(4, 0, 5));
        widget().findViewById(R.id.iv_refresh).performClick();
        waitUntil(() -> text(R.id.tv_temp).equals("4℃"));
        assertFalse(service.mIsRefresh);
    }

    @Test
    public void destroyedServiceUnregistersAndStartsItselfAgain() {
        ServiceController<AIDLService> controller = placeWidget();
        // Clears earlier starts, so the next started service can only come from onDestroy.
        shadowOf(app).clearStartedServices();
        controller.destroy();
        assertEquals(AIDLService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No receiver for click_refresh_3 may remain after the service is destroyed.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("click_refresh_3")).isEmpty());
    }

    @Test
    public void noDataActivitySaysTheMainWeatherAppWasNotFound() {
        NoDataActivity activity = Robolectric.setupActivity(NoDataActivity.class);
        // Reads the content frame's first child as the message view.
        TextView message = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.dont_find_main_weather_application), message.getText().toString());
    }

    @Test
    public void broadcastsBeforeTheBindAreIgnored() {
        placeWidget();
        // No companion is installed, so these broadcasts arrive with nothing bound, and none of
        // them may lead to a bindService call.
        app.sendBroadcast(new Intent("click_refresh_3"));
        app.sendBroadcast(new Intent("weather_success_action"));
        app.sendBroadcast(new Intent("weather_fail_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void currentWeatherAloneShowsItsTemperaturesAndAnUnknownOrEmptyIconShows01d() throws Exception {
        installCompanion();
        companion.current = oslo();
        // An icon code with no matching drawable falls back to weather_icon_01d, and so does the
        // empty code set further on.
        companion.current.setIcon("99x");
        placeWidget();
        // With no forecast list, the temperatures come from the current bean: 7℃, 8℃ and 2℃.
        waitUntil(() -> text(R.id.tv_temp).equals("7℃"));
        assertEquals("8℃", text(R.id.tv_temp_max));
        assertEquals("2℃", text(R.id.tv_temp_min));
        Bitmap icon01d = BitmapFactory.decodeResource(app.getResources(), R.drawable.weather_icon_01d);
        assertTrue(icon01d.sameAs(image(R.id.iv_icon)));

        companion.current.setIcon("10d");
        // Sending weather_success_action directly makes the service re-read the companion without
        // a tap.
        app.sendBroadcast(new Intent("weather_success_action"));
        waitUntil(() -> !icon01d.sameAs(image(R.id.iv_icon)));
        companion.current.setIcon("");
        app.sendBroadcast(new Intent("weather_success_action"));
        waitUntil(() -> icon01d.sameAs(image(R.id.iv_icon)));
    }

    @Test
    public void beansComeBackWholeFromAParcel() {
        // Both beans go into one parcel back to back. After rewinding with setDataPosition(0),
        // reading them in the same order must recover every field, which fails if any read order
        // drifts from its write order.
        Parcel parcel = Parcel.obtain();
        oslo().writeToParcel(parcel, 0);
        day(6, 1, 9).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WeatherCurrentBean now = WeatherCurrentBean.CREATOR.createFromParcel(parcel);
        WeatherDayBean day = WeatherDayBean.CREATOR.createFromParcel(parcel);
        assertEquals("Oslo NO light rain 10d 7 8 2 4.6 81 1765870000 1765890000", now.getName() + " " + now.getCountry()
                + " " + now.getDescription() + " " + now.getIcon() + " " + now.getTemp() + " " + now.getTemp_max()
                + " " + now.getTemp_min() + " " + now.getSpeed() + " " + now.getHumidity() + " " + now.getSunrise()
                + " " + now.getSunset());
        assertEquals("6 1 9", day.getDay() + " " + day.getMin() + " " + day.getMax());
    }
}
