// Stands in for EasyPermissions' AppSettingsDialog: the dialog that leads to the app's settings.
package pub.devrel.easypermissions;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class b {

    public final int a;        // theme
    public final String b;     // rationale
    public final String c;     // title
    public final String d;     // positive button
    public final String e;     // negative button
    public final int f;        // request code
    public final int g;        // flags of the settings intent
    public final Object h;     // host: an Activity or a support Fragment
    public final Context i;

    public b(Object host, int theme, String rationale, String title, String positive, String negative,
             int requestCode, int intentFlags, byte unused) {
        a = theme;
        b = rationale;
        c = title;
        d = positive;
        e = negative;
        f = requestCode;
        g = intentFlags;
        h = host;
        i = host instanceof Fragment ? ((Fragment) host).getContext() : (Context) host;
    }

    // Builder
    public static final class a_2 {
        public final Object a;
        public final Context b;
        public int c;          // theme
        public String d;       // rationale
        public String e;       // title
        public String f;       // positive button
        public String g;       // negative button
        public int h;          // request code
        public boolean i;      // open the settings in a new task

        public a_2(Fragment fragment) {
            a = fragment;
            b = fragment.getContext();
        }
    }
}
