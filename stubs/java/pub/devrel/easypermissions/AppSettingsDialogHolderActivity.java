// Stands in for EasyPermissions' AppSettingsDialogHolderActivity: shows the dialog that opens the app's settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class AppSettingsDialogHolderActivity extends Activity implements DialogInterface.OnClickListener {

    private static final int SETTINGS_REQUEST = 7534;

    private int intentFlags;

    // the intent that starts this activity with the dialog's values
    public static Intent a(Context context, b dialog) {
        return new Intent(context, AppSettingsDialogHolderActivity.class)
                .putExtra("theme", dialog.a)
                .putExtra("rationale", dialog.b)
                .putExtra("title", dialog.c)
                .putExtra("positive", dialog.d)
                .putExtra("negative", dialog.e)
                .putExtra("intentFlags", dialog.g);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intentFlags = intent.getIntExtra("intentFlags", 0);
        int theme = intent.getIntExtra("theme", 0);
        (theme > 0 ? new AlertDialog.Builder(this, theme) : new AlertDialog.Builder(this))
                .setCancelable(false)
                .setTitle(intent.getStringExtra("title"))
                .setMessage(intent.getStringExtra("rationale"))
                .setPositiveButton(intent.getStringExtra("positive"), this)
                .setNegativeButton(intent.getStringExtra("negative"), this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            settings.addFlags(intentFlags);
            startActivityForResult(settings, SETTINGS_REQUEST);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // back from the settings: hand the result on
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
