/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

/**
 * The progress of a download; with the licence refused no download runs, so it carries nothing.
 */
public class DownloadProgressInfo {
}
