/*
 * Restarts the expansion file download when its alarm fires. The downloader library's marshaller
 * starts MapDownloadService only if the download is still required, and a NameNotFoundException
 * from it is printed and otherwise ignored.
 */
package com.quanotix.worldmetro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Alarm receiver
 */
public class DownloadAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, MapDownloadService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
