// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService, which no registry serves here: a
// plain Service that subclasses extend to hear of a new token. Nothing here rotates the token, so
// onTokenRefresh() runs only when something calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
