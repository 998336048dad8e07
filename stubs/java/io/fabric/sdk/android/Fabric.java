// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics 2.x), which the Maven registry does not serve. It reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    //there is no crash service to start
    public static void with(Context context, Kit... kits) {
    }
}
