package com.melrerex.eastbourne;

import android.app.Application;

import io.realm.Realm;

/**
 * The app's Application: opens the local store before any screen runs, and hands on the
 * server settings of res/values/settings.xml to code that has no Context of its own.
 */
public class EastbourneApplication extends Application {
    private static EastbourneApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }

    /** A setting of res/values/settings.xml, such as R.string.api_url. */
    public static String setting(int id) {
        return instance.getString(id);
    }
}
