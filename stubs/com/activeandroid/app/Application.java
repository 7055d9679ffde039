/*
 * Stand-in for ActiveAndroid, which no registry here serves: a small ORM over android.database.sqlite,
 * written from this app's calls (see README, stubs/).
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * The manifest's application: opens the database as the app starts.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
