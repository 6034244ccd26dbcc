/*
 * Shows a preference screen built from the app_preferences XML resource; MainActivity starts it
 * for a result and acts when it closes.
 */
package com.ralvinor.debugurlchange;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zalmefen.skywards.R;

public class Settings extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.app_preferences);
    }
}
