// Stands in for EasyPermissions: checks permissions and hands a request's result to its host.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class c {

    // what a host hears when permissions are denied
    public interface a_2 {
        void a(List<String> denied);
    }

    // whether every permission is granted
    public static boolean a(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Reports the denied permissions to the host, or, when all are granted, runs the host's
     * methods annotated with the request code.
     */
    public static void a(int requestCode, String[] permissions, int[] grantResults, Object host) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (!denied.isEmpty()) {
            if (host instanceof a_2) ((a_2) host).a(denied);
        } else if (permissions.length > 0) {
            for (Class<?> type = host.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    pub.devrel.easypermissions.a_2 annotation = method.getAnnotation(pub.devrel.easypermissions.a_2.class);
                    if (annotation == null || annotation.a() != requestCode) continue;
                    try {
                        method.setAccessible(true);
                        method.invoke(host);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
