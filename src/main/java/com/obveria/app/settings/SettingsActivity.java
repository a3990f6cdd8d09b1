package com.obveria.app.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.obveria.app.justplay.R;

/**
 * The official player switch and the preferred region, which AppUtils reads.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
