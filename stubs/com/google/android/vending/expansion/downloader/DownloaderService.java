/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The service that would fetch the expansion files once the licence server allowed it. Here the
 * licence check always refuses, so each start ends at once.
 */
public abstract class DownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(getClass().getSimpleName(), "licence check refused: the expansion file is not downloaded");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
