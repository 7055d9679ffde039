/*
 * Stand-in for the APK expansion downloader library, which no registry here serves. Google Play's
 * licence and download servers can't be had: the licence check always refuses and nothing is
 * downloaded (see README, stubs/).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Turns the service's messenger into an IDownloaderService.
 */
public class DownloaderServiceMarshaller {

    public static final int MSG_CLIENT_UPDATED = 1;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message message = Message.obtain(null, MSG_CLIENT_UPDATED);
                message.replyTo = clientMessenger;
                try {
                    service.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
