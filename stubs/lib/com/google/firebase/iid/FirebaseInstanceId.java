// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id), which no registry
// serves here; a real token is issued by Google's servers. This one makes a random id once and keeps
// it for the life of the process, so every caller (login and signup send it as the device token)
// reads the same non-null value.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
