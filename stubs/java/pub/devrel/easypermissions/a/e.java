// Stands in for EasyPermissions' PermissionHelper: asks for permissions through a support fragment.
package pub.devrel.easypermissions.a;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

public final class e<T extends Fragment> {

    // the host
    public final T a;

    private e(T host) {
        a = host;
    }

    public static <T extends Fragment> e<T> a(T host) {
        return new e<>(host);
    }

    public final Context a() {
        return a.getContext();
    }

    // whether the permission should be explained before asking again
    public final boolean a(String perm) {
        return a.shouldShowRequestPermissionRationale(perm);
    }

    public final void a(int requestCode, String[] perms) {
        a.requestPermissions(perms, requestCode);
    }

    // shows the rationale; its positive button asks for the permissions
    public final void a(String rationale, String positive, String negative, int theme, final int requestCode, final String[] perms) {
        (theme > 0 ? new AlertDialog.Builder(a(), theme) : new AlertDialog.Builder(a()))
                .setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(positive, (dialog, which) -> a(requestCode, perms))
                .setNegativeButton(negative, null)
                .show();
    }
}
