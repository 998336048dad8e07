// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics 2.x), which the Maven registry does not serve. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

//the crash reporting kit; it does nothing
public class Crashlytics extends Kit {
}
