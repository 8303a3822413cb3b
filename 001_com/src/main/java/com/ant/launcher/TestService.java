/*
 * A started service that refuses binding: onBind returns null, so no client can bind.
 */
package com.ant.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service CoreService starts beside itself; in this plain form it only runs.
 */
public class TestService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
