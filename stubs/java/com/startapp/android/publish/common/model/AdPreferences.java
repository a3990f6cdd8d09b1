// Stands in for the StartApp SDK's ad preferences.
package com.startapp.android.publish.common.model;

public class AdPreferences {
}
