/*
 * Stand-in for the Crashlytics kit handed to Fabric (the reporting service is not part of this
 * build).
 */
package com.crashlytics.android;

public class Crashlytics {
}
