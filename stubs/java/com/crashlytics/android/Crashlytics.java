// Stands in for the Crashlytics kit.
package com.crashlytics.android;

public class Crashlytics extends a.a.a.a.i {
}
