package com.quanotix.worldmetro.download;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion-file download service. SplashActivity starts it when the main expansion file
 * is missing, and DownloadAlarmReceiver starts it again; the downloader does the work.
 */
public class MapDownloadService extends DownloaderService {
}
