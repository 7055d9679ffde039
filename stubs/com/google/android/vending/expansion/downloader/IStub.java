/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * A client's link to the download service.
 */
public interface IStub {

    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
