// Stands in for EasyPermissions' PermissionRequest: the permissions, code and rationale texts of one request.
package pub.devrel.easypermissions;

import android.support.v4.app.Fragment;

import pub.devrel.easypermissions.a.e;

public final class d {

    public final e<Fragment> a;
    public final int b;        // request code
    public final String c;     // rationale
    public final String d;     // positive button
    public final String e_3;   // negative button
    public final int f;        // theme
    private final String[] perms;

    public d(e<Fragment> helper, String[] perms, int requestCode, String rationale, String positive,
             String negative, int theme, byte unused) {
        a = helper;
        this.perms = perms.clone();
        b = requestCode;
        c = rationale;
        d = positive;
        e_3 = negative;
        f = theme;
    }

    public final String[] a() {
        return perms.clone();
    }

    // Builder
    public static final class a_2 {
        public final e<Fragment> a;
        public final int b;        // request code
        public final String[] c;
        public String d;           // rationale
        public String e_3;         // positive button
        public String f;           // negative button
        public int g;              // theme

        public a_2(Fragment fragment, int requestCode, String... perms) {
            a = e.a(fragment);
            b = requestCode;
            c = perms;
        }
    }
}
