package com.dalvono.gifs.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;

/**
 * Downloads the stored splash logo to Downloads/GIFs/Splash.gif, where MyMethods.saveGIF writes
 * it, so that the next launch shows it.
 */
public class SplashService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MySheard mySheard = new MySheard(getApplicationContext());
        new MyMethods().saveGIF(getApplicationContext(), mySheard.getSplashData().getLogo());
        mySheard.setSplashPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/GIFs/Splash.gif");
        mySheard.setLastSplashLoad(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
