/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts the app's download service, handing on the intent that its notification opens.
 */
public class DownloaderClientMarshaller {

    public static final String EXTRA_PENDING_INTENT = "EPI";

    public static void startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
    }

    /**
     * Started again from an alarm whose intent carries the notification's intent.
     */
    public static void startDownloadServiceIfRequired(Context context, Intent alarm, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        startDownloadServiceIfRequired(context, (PendingIntent) alarm.getParcelableExtra(EXTRA_PENDING_INTENT),
                serviceClass);
    }
}
