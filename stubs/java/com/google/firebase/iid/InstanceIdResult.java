// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid 17.x), which the Maven registry does not serve. The token is made on the device.
package com.google.firebase.iid;

//the result of getInstanceId()
public interface InstanceIdResult {
    String getToken();
}
