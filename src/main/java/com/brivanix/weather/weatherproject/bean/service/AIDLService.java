/*
 * Keeps a home-screen weather widget current by binding over AIDL to a weather service in a
 * companion package and writing its data into RemoteViews. onStartCommand starts a 5-second date
 * timer, starts the companion service and binds to it; once connected, updateWidgetWeatherMessage
 * pulls the current and daily beans and redraws the widget. A receiver registered in onCreate
 * handles refresh taps and the companion's success and fail broadcasts, and a tap starts an hourly
 * timer that rotates the refresh icon and asks the companion to update. mBound gates every remote
 * call, and the icon bitmaps live from onCreate to onDestroy.
 */
package com.brivanix.weather.weatherproject.bean.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.bean.AIDLWeatherManager;
import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.activity.NoDataActivity;
import com.brivanix.weather.weatherproject.bean.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;
import com.brivanix.weather.weatherproject.bean.uitls.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AIDLService extends Service {
    /**
     * Eighteen icon bitmaps decoded once in initBitmap, chosen by getBitmapByIcon and recycled in
     * recycleBitmap; the chosen field itself is handed to RemoteViews on each redraw.
     */
    private Bitmap mWeatherIcon01dBitmap;
    private Bitmap mWeatherIcon01nBitmap;
    private Bitmap mWeatherIcon02dBitmap;
    private Bitmap mWeatherIcon02nBitmap;
    private Bitmap mWeatherIcon03dBitmap;
    private Bitmap mWeatherIcon03nBitmap;
    private Bitmap mWeatherIcon04dBitmap;
    private Bitmap mWeatherIcon04nBitmap;
    private Bitmap mWeatherIcon09dBitmap;
    private Bitmap mWeatherIcon09nBitmap;
    private Bitmap mWeatherIcon10dBitmap;
    private Bitmap mWeatherIcon10nBitmap;
    private Bitmap mWeatherIcon11dBitmap;
    private Bitmap mWeatherIcon11nBitmap;
    private Bitmap mWeatherIcon13dBitmap;
    private Bitmap mWeatherIcon13nBitmap;
    private Bitmap mWeatherIcon50dBitmap;
    private Bitmap mWeatherIcon50nBitmap;

    /**
     * Fetched lazily by both timer tasks and fetched again on every updateWidgetWeatherMessage.
     */
    AppWidgetManager mAppWidgetManager;
    private Timer mWidgetTimerHour;
    private Timer mWidgetTimerSecond;
    /**
     * mIsRun is true only inside an hourly timer run; mIsRefresh is set by a tap and cleared only
     * by the fail broadcast, and while it is true each hourly run pushes the rotated refresh icon.
     */
    boolean mIsRun;
    boolean mIsRefresh;
    /**
     * True only between onServiceConnected and a disconnect, onDestroy or an update attempt that
     * finds no proxy.
     */
    boolean mBound = false;
    /**
     * Proxy from Stub.asInterface; null until the first connection and again after a disconnect.
     */
    AIDLWeatherManager mWeatherManager = null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind to this service, so it runs only as a started
        // service.
        return null;
    }

    /**
     * Passed to bindService with flags 0, which does not create the remote service, so
     * onStartCommand starts the companion service explicitly before binding.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定借口
            mWeatherManager = AIDLWeatherManager.Stub.asInterface(service);
            // Set before the redraw because updateWidgetWeatherMessage checks it and would rebind
            // instead of drawing if it were still false.
            mBound = true;
            //更新桌面widget显示内容
            updateWidgetWeatherMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Broadcasts are ignored until the companion connects again; onStartCommand rebinds.
            mWeatherManager = null;
            mBound = false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //解码所有Bitmap
        initBitmap();
        //注册广播
        IntentFilter filter = new IntentFilter();
        // The refresh action is the same one the PendingIntents on iv_refresh broadcast from both
        // timers.
        filter.addAction("weather_success_action");
        filter.addAction("click_refresh_3");
        filter.addAction("weather_fail_action");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this service instance.
        registerReceiver(mReceiver, filter);
    }

    /**
     * Shared rotation angle of the refresh icon: reset to 0 by each accepted tap and raised by 360
     * / 1000f = 0.36 per hourly run, so the first run after a tap draws the icon at 0.36 degrees.
     */
    float degree = 0;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast is ignored while no connection is up, so clicks and results that
            // arrive before binding, or after the companion disconnects, are dropped.
            if(!mBound){
                return;
            }
            String receiverAction = intent.getAction();
            // An accepted tap restarts the hour timer, whose first run comes 1 s later, and asks
            // the companion to refresh; the outcome comes back as the success or fail broadcast.
            if("click_refresh_3".equals(receiverAction)){
                if(!mIsRefresh){
                    mIsRefresh = true;
                }
                try {
                    // mIsRun is true only while the hour timer's run is pushing the widget; a tap
                    // then is dropped.
                    if(!mIsRun) {
                        degree = 0;
                        //启动定时器更新widget动画效果
                        startWidgetTimerHour();
                        //启动天气更新
                        mWeatherManager.updateWeatherService();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else if("weather_success_action".equals(receiverAction)) {
                //更新天气消息
                updateWidgetWeatherMessage();
            }else if("weather_fail_action".equals(receiverAction)){
                // Failure clears the flag so hourly runs stop pushing the icon, cancels the hour
                // timer and redraws with whatever data the companion still holds.
                if(mIsRefresh){
                    mIsRefresh = false;
                }
                cancelWidgetTimerHour();
                updateWidgetWeatherMessage();
            }
        }
    };

    // 把源图片旋转degree度
    final Bitmap rotateBitmap(Bitmap originBitmap, float degree) {
        // Rotates about the bitmap's centre; createBitmap with a matrix sizes the result to the
        // rotated bounds, so a 100x100 source at 45 degrees comes back about 141x141, and
        // filtering smooths the edges.
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();

        // Matrix主要是用来对图片进行一些操作，如旋转，伸缩，镜像等
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree, (float) w / 2, (float) h / 2);

        return Bitmap.createBitmap(originBitmap, 0, 0, w, h, matrix, true);
    }

    // 旋转图片并平移到新画布中，宽高互换
    private Bitmap djustPhotoRotation(Bitmap originBitmap, int orientationDegree) {
        // Rotates about the centre, then translates so the image fills a new canvas whose width
        // and height are the source's height and width.
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, originBitmap.getWidth() / 2.0f, originBitmap.getHeight() / 2.0f);
        float targetX;
        float targetY;
        // At 90 degrees the source's top-left corner must land at (height, 0): a 200x100 source
        // gives a 100x200 bitmap with that corner at (100, 0).
        if (orientationDegree == 90) {
            targetX = originBitmap.getHeight();
            targetY = 0;
        } else {
            targetX = originBitmap.getHeight();
            targetY = originBitmap.getWidth();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // MTRANS_X and MTRANS_Y hold where the origin maps after the centred rotation, so adding
        // the difference moves it exactly onto the target point.
        matrix.postTranslate(targetX - values[Matrix.MTRANS_X], targetY - values[Matrix.MTRANS_Y]);
        Bitmap retBitmap = Bitmap.createBitmap(originBitmap.getHeight(), originBitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        new Canvas(retBitmap).drawBitmap(originBitmap, matrix, paint);
        return retBitmap;
    }

    /**
     * Cancels any earlier hour timer first so only one runs; the task first fires after 1000 ms
     * and then every 3,600,000 ms on the Timer's own thread.
     */
    final void startWidgetTimerHour() {
        cancelWidgetTimerHour();
        mWidgetTimerHour = new Timer();
        mWidgetTimerHour.schedule(new TimerTask() {
            public void run() {
                mIsRun = true;
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget);
                if(mIsRefresh) {
                    // The refresh drawable is decoded again on each run and rotated by the
                    // accumulated angle, not by the step alone.
                    degree += 360 / 1000f;
                    //旋转Bitmap
                    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.refresh);
                    bitmapOrg = rotateBitmap(bitmapOrg, degree);
                    remoteViews.setImageViewBitmap(R.id.iv_refresh_icon, bitmapOrg);
                }
                // Each run restarts the 5 s date timer, which shows the date at once.
                startWidgetTimerSecond();
                // 设置 PendingInent
                Intent mClickIntent = new Intent("click_refresh_3");
                // Request code 1 with FLAG_UPDATE_CURRENT, as in the date timer, so both tasks
                // point iv_refresh at the same broadcast PendingIntent.
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(AIDLService.this, 1, mClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_refresh, mPendingIntent);
                // May still be null when a timer runs before any updateWidgetWeatherMessage has
                // fetched it.
                if(mAppWidgetManager == null) {
                    mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
                }
                // Without a pending refresh the views built above are dropped and only the date
                // timer restart takes effect.
                if(mIsRefresh) {
                    ComponentName componentName = new ComponentName(AIDLService.this, WeatherBigWidget.class);
                    mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(componentName), remoteViews);
                }
                mIsRun = false;
            }
        }, 1000, 1 * 60 * 60 * 1000);
    }

    /**
     * Cancels the previous date timer so restarts never stack; the task runs at once and then
     * every 5000 ms.
     */
    private void startWidgetTimerSecond() {
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        mWidgetTimerSecond.schedule(new TimerTask() {
            public void run() {
                long date = System.currentTimeMillis();
                String dateStr = TimeUtils.getYYYYMMdd(date);
                String weekStr = TimeUtils.UTCparseGetWeek(date, AIDLService.this, false);

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget);
                remoteViews.setTextViewText(R.id.tv_date, dateStr);
                remoteViews.setTextViewText(R.id.tv_week, weekStr);
                // Checked on every tick: with the companion installed, tapping the layout opens
                // its main activity with extras naming this service and package; otherwise the
                // no-data icon is shown and opens NoDataActivity.
                boolean isExistAPP = AndroidUtils.isExistAPP(AIDLService.this, "com.brivanix.weather.weatherproject3");
                if(isExistAPP){
                    Intent i = new Intent();
                    i.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.activity.MainActivity"));
                    i.putExtra("serviceName", "com.brivanix.weather.weatherproject.bean.service.AIDLService");
                    i.putExtra("packageName", getPackageName());
                    // Both activity PendingIntents use request code 1 but target different
                    // components, so they are distinct PendingIntents.
                    PendingIntent pendingIntent = PendingIntent.getActivity(AIDLService.this,1,i,0);
                    remoteViews.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);
                    remoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
                }else{
                    Intent i = new Intent(AIDLService.this, NoDataActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(AIDLService.this,1,i,0);
                    remoteViews.setOnClickPendingIntent(R.id.iv_no_data, pendingIntent);
                    remoteViews.setViewVisibility(R.id.iv_no_data, View.VISIBLE);

                }
                // 设置 PendingInent
                Intent mClickIntent = new Intent("click_refresh_3");
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(AIDLService.this, 1, mClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_refresh, mPendingIntent);
                if(mAppWidgetManager == null) {
                    mAppWidgetManager = AppWidgetManager.getInstance(AIDLService.this);
                }
                ComponentName componentName = new ComponentName(AIDLService.this, WeatherBigWidget.class);
                // A partial update keeps the weather that the widget shows.
                mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        }, 0, 5 * 1000);
    }

    /**
     * Timer.cancel lets a task already running finish; nulling the field lets the start methods
     * call cancel unconditionally.
     */
    private void cancelWidgetTimerHour() {
        if (mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    private void cancelWidgetTimerSecond() {
        if (mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    /**
     * Reads the current bean and the daily list, then builds one RemoteViews, setting only the
     * fields that ended up non-empty; a RemoteException aborts without touching the widget, and
     * when no proxy exists it rebinds so onServiceConnected calls back here.
     */
    final void updateWidgetWeatherMessage(){
        if(mBound && mWeatherManager != null) {
            String city = "";
            String country = "";
            String describer = "";
            String todayHigTem = "";
            String todayLowTem = "";
            String todayTem = "";
            String wind = "";
            String sun = "";
            String humidity = "";
            Bitmap todayWeatherImg = null;
            List<WeatherDayBean> mWeatherDayBeanList = null;
            WeatherCurrentBean mWeatherCurrentBean = null;
            try {
                mWeatherManager.getTempIcon();
                mWeatherCurrentBean = mWeatherManager.getWeatherCurrentBean();
                mWeatherDayBeanList = mWeatherManager.getWeatherDayBean();
                mWeatherManager.getWeatherHourBean();
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            // With no current bean the strings stay empty and their setText calls are skipped.
            if (mWeatherCurrentBean != null) {
                city = mWeatherCurrentBean.getName();
                country = mWeatherCurrentBean.getCountry();
                describer = mWeatherCurrentBean.getDescription();
                todayWeatherImg = getBitmapByIcon(mWeatherCurrentBean.getIcon());
                todayTem = mWeatherCurrentBean.getTemp() + getString(R.string.tem_icon);
                todayHigTem = mWeatherCurrentBean.getTemp_max() + getString(R.string.tem_icon);
                todayLowTem = mWeatherCurrentBean.getTemp_min() + getString(R.string.tem_icon);


                wind = mWeatherCurrentBean.getSpeed() + "m/s";
                humidity = mWeatherCurrentBean.getHumidity() + "%";
                // Sunrise and sunset are multiplied by 1000L, turning seconds into milliseconds in
                // long arithmetic; 1,600,000,000 times 1000 would overflow an int.
                sun = TimeUtils.getHHmm(mWeatherCurrentBean.getSunrise() * 1000L) + "/" + TimeUtils.getHHmm(mWeatherCurrentBean.getSunset() * 1000L);
            }
            mAppWidgetManager = AppWidgetManager.getInstance(this);
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget);
            if (mWeatherDayBeanList != null && mWeatherDayBeanList.size() > 0) {
                // The first daily entry overrides the temperatures from the current bean: a
                // current temp of 21 and a daily value of 23 show 23 followed by the tem_icon
                // string.
                todayHigTem = mWeatherDayBeanList.get(0).getMax() + getString(R.string.tem_icon);
                todayLowTem = mWeatherDayBeanList.get(0).getMin() + getString(R.string.tem_icon);
                todayTem = mWeatherDayBeanList.get(0).getDay() + getString(R.string.tem_icon);
            }
            // Null when recycleBitmap has run or decoding failed, and then the layout's own icon
            // stays.
            if(todayWeatherImg != null) {
                remoteViews.setImageViewBitmap(R.id.iv_icon, todayWeatherImg);
            }
            if (!TextUtils.isEmpty(todayTem)) {
                remoteViews.setTextViewText(R.id.tv_temp, todayTem);
            }
            if (!TextUtils.isEmpty(todayHigTem)) {
                remoteViews.setTextViewText(R.id.tv_temp_max, todayHigTem);
            }
            if(!TextUtils.isEmpty(todayLowTem)) {
                remoteViews.setTextViewText(R.id.tv_temp_min, todayLowTem);
            }
            // Joined with a comma even when one side is empty, so a city with no country shows as
            // "Paris,".
            if(!TextUtils.isEmpty(city) || !TextUtils.isEmpty(country)) {
                remoteViews.setTextViewText(R.id.tv_city, city + "," + country);
            }
            if(!TextUtils.isEmpty(describer)) {
                remoteViews.setTextViewText(R.id.tv_description, describer);
            }
            if(!TextUtils.isEmpty(wind)) {
                remoteViews.setTextViewText(R.id.tv_wind, wind);
            }
            if(!TextUtils.isEmpty(sun)) {
                remoteViews.setTextViewText(R.id.tv_sun, sun);
            }
            if(!TextUtils.isEmpty(humidity)) {
                remoteViews.setTextViewText(R.id.tv_humidity, humidity);
            }
            // Hides the no-data icon; the next date tick shows it again if the companion is no
            // longer installed.
            remoteViews.setViewVisibility(R.id.iv_no_data, View.GONE);
            ComponentName componentName = new ComponentName(this, WeatherBigWidget.class);
            // A full update replaces the widget's views, so text not set here, such as the date,
            // shows the layout's defaults until the next 5-second tick rewrites it.
            mAppWidgetManager.updateAppWidget(componentName, remoteViews);
        }else{
            // Reached when not bound or the proxy is null; the bind result arrives later through
            // mServiceConnection.
            mBound = false;
            attempToBindService();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts the date timer, then explicitly starts the companion service so the flag-0 bind
        // below has a running service to connect to.
        startWidgetTimerSecond();
        Intent dataIntent = new Intent();
        dataIntent.setComponent(new ComponentName("com.brivanix.weather.weatherproject3", "com.brivanix.weather.weatherproject.service.AIDLService"));
        startService(dataIntent);
        boolean isExistAPP = AndroidUtils.isExistAPP(AIDLService.this, "com.brivanix.weather.weatherproject3");
        if(!isExistAPP){
            Toast.makeText(this, R.string.dont_find_main_weather_application, Toast.LENGTH_SHORT).show();
        }else {
            // When already bound this only redraws; otherwise it binds and shows a connecting
            // toast.
            if (!mBound) {
                attempToBindService();
                Toast.makeText(this, R.string.connecting, Toast.LENGTH_SHORT).show();
            } else {
                updateWidgetWeatherMessage();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Recycles the icons, stops both timers, unregisters the receiver and then restarts this
        // service with startService.
        super.onDestroy();
        //回收所有Bitmap
        recycleBitmap();
        //移除定时器
        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();
        //注销广播
        unregisterReceiver(mReceiver);
        mBound = false;
        startService(new Intent(this, AIDLService.class));
    }

    private Bitmap getBitmapByIcon(String icon){
        // Null, empty or unmatched codes fall back to the 01d bitmap, so "99x" also returns that
        // icon.
        Bitmap retBitmap = mWeatherIcon01dBitmap;
        if(icon != null && icon.length() != 0){
            if (icon.equals("01d")){
                retBitmap = mWeatherIcon01dBitmap;
            }else if(icon.equals("01n")){
                retBitmap = mWeatherIcon01nBitmap;
            }else if(icon.equals("02d")){
                retBitmap = mWeatherIcon02dBitmap;
            }else if(icon.equals("02n")){
                retBitmap = mWeatherIcon02nBitmap;
            }else if(icon.equals("03d")){
                retBitmap = mWeatherIcon03dBitmap;
            }else if(icon.equals("03n")){
                retBitmap = mWeatherIcon03nBitmap;
            }else if(icon.equals("04d")){
                retBitmap = mWeatherIcon04dBitmap;
            }else if(icon.equals("04n")){
                retBitmap = mWeatherIcon04nBitmap;
            }else if(icon.equals("09d")){
                retBitmap = mWeatherIcon09dBitmap;
            }else if(icon.equals("09n")){
                retBitmap = mWeatherIcon09nBitmap;
            }else if(icon.equals("10d")){
                retBitmap = mWeatherIcon10dBitmap;
            }else if(icon.equals("10n")){
                retBitmap = mWeatherIcon10nBitmap;
            }else if(icon.equals("11d")){
                retBitmap = mWeatherIcon11dBitmap;
            }else if(icon.equals("11n")){
                retBitmap = mWeatherIcon11nBitmap;
            }else if(icon.equals("13d")){
                retBitmap = mWeatherIcon13dBitmap;
            }else if(icon.equals("13n")){
                retBitmap = mWeatherIcon13nBitmap;
            }else if(icon.equals("50d")){
                retBitmap = mWeatherIcon50dBitmap;
            }else if(icon.equals("50n")){
                retBitmap = mWeatherIcon50nBitmap;
            }
        }
        return retBitmap;
    }

    public void recycleBitmap(){
        // Each non-null bitmap is recycled and every field is then nulled, so getBitmapByIcon
        // returns null afterwards.
        if(mWeatherIcon01dBitmap != null){
            mWeatherIcon01dBitmap.recycle();
        }
        if(mWeatherIcon01nBitmap != null){
            mWeatherIcon01nBitmap.recycle();
        }
        if(mWeatherIcon02dBitmap != null){
            mWeatherIcon02dBitmap.recycle();
        }
        if(mWeatherIcon02nBitmap != null){
            mWeatherIcon02nBitmap.recycle();
        }
        if(mWeatherIcon03dBitmap != null){
            mWeatherIcon03dBitmap.recycle();
        }
        if(mWeatherIcon03nBitmap != null){
            mWeatherIcon03nBitmap.recycle();
        }
        if(mWeatherIcon04dBitmap != null){
            mWeatherIcon04dBitmap.recycle();
        }
        if(mWeatherIcon04nBitmap != null){
            mWeatherIcon04nBitmap.recycle();
        }
        if(mWeatherIcon09dBitmap != null){
            mWeatherIcon09dBitmap.recycle();
        }
        if(mWeatherIcon09nBitmap != null){
            mWeatherIcon09nBitmap.recycle();
        }
        if(mWeatherIcon10dBitmap != null){
            mWeatherIcon10dBitmap.recycle();
        }
        if(mWeatherIcon10nBitmap != null){
            mWeatherIcon10nBitmap.recycle();
        }
        if(mWeatherIcon11dBitmap != null){
            mWeatherIcon11dBitmap.recycle();
        }
        if(mWeatherIcon11nBitmap != null){
            mWeatherIcon11nBitmap.recycle();
        }
        if(mWeatherIcon13dBitmap != null){
            mWeatherIcon13dBitmap.recycle();
        }
        if(mWeatherIcon13nBitmap != null){
            mWeatherIcon13nBitmap.recycle();
        }
        if(mWeatherIcon50dBitmap != null){
            mWeatherIcon50dBitmap.recycle();
        }
        if(mWeatherIcon50nBitmap != null){
            mWeatherIcon50nBitmap.recycle();
        }
        mWeatherIcon01dBitmap = null;
        mWeatherIcon01nBitmap = null;
        mWeatherIcon02dBitmap = null;
        mWeatherIcon02nBitmap = null;
        mWeatherIcon03dBitmap = null;
        mWeatherIcon03nBitmap = null;
        mWeatherIcon04dBitmap = null;
        mWeatherIcon04nBitmap = null;
        mWeatherIcon09dBitmap = null;
        mWeatherIcon09nBitmap = null;
        mWeatherIcon10dBitmap = null;
        mWeatherIcon10nBitmap = null;
        mWeatherIcon11dBitmap = null;
        mWeatherIcon11nBitmap = null;
        mWeatherIcon13dBitmap = null;
        mWeatherIcon13nBitmap = null;
        mWeatherIcon50dBitmap = null;
        mWeatherIcon50nBitmap = null;
    }

    private void initBitmap() {
        // decodeResource can return null, so a missing or undecodable drawable leaves its field
        // null, and updateWidgetWeatherMessage then skips the icon.
        mWeatherIcon01dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01d);
        mWeatherIcon01nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01n);
        mWeatherIcon02dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02d);
        mWeatherIcon02nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02n);
        mWeatherIcon03dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03d);
        mWeatherIcon03nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03n);
        mWeatherIcon04dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04d);
        mWeatherIcon04nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04n);
        mWeatherIcon09dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09d);
        mWeatherIcon09nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09n);
        mWeatherIcon10dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10d);
        mWeatherIcon10nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10n);
        mWeatherIcon11dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11d);
        mWeatherIcon11nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11n);
        mWeatherIcon13dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13d);
        mWeatherIcon13nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13n);
        mWeatherIcon50dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50d);
        mWeatherIcon50nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50n);
    }

    private void attempToBindService() {
        Intent intent = new Intent();
        // Action plus package makes the intent explicit to the companion package; the bind
        // succeeds only if that package exposes a service for this action, and flags 0 mean it is
        // not started here.
        intent.setAction("com.weather3.aidl");
        intent.setPackage("com.brivanix.weather.weatherproject3");
        getApplicationContext().bindService(intent, mServiceConnection, 0);
    }
}
