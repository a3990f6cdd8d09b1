// Stands in for Fabric: starts the kits it is handed by logging them.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {
    public static void a(Context context, i... kits) {
        for (i kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
