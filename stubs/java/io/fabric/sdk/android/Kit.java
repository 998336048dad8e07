// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics 2.x), which the Maven registry does not serve. It reports nothing.
package io.fabric.sdk.android;

//a feature handed to Fabric.with
public abstract class Kit {
}
