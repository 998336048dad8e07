// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid 17.x), which the Maven registry does not serve. The token is made on the device.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    //a random token, made once per process
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    //already done: there is no server to ask
    public Task<InstanceIdResult> getInstanceId() {
        return Task.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
