/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The download service as its clients call it.
 */
public interface IDownloaderService {

    void onClientUpdated(Messenger clientMessenger);
}
