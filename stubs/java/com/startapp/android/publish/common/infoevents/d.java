// Stands in for the StartApp SDK's info event source.
package com.startapp.android.publish.common.infoevents;

public enum d {
    GENERAL, ERROR, EXCEPTION
}
