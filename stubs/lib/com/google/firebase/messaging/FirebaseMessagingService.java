// Stand-in for com.google.firebase.messaging.FirebaseMessagingService, which no registry serves
// here; real pushes arrive from Google's servers. A plain Service whose onMessageReceived is handed
// a RemoteMessage by whoever delivers one (for example a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
