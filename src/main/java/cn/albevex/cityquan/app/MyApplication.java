/*
 * Application subclass that keeps the application context in a static field for getAppContext and
 * loads the saved default city at startup, before any activity is created.
 */
package cn.albevex.cityquan.app;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppConfig.loadDefaultCity(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
