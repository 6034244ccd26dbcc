/*
 * Asks at launch, through a dialog that only its two buttons can close, whether to change base
 * URLs. Yes starts the Settings preference screen for a result, and No finishes the activity. When
 * that screen returns under request code 18, the activity runs the destination selection callback
 * held in AppState, if one is set, and then finishes, so it never stays open after either choice.
 */
package com.ralvinor.debugurlchange;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.config.AppState;
import app.config.DestinationSelectionCallback;

public class MainActivity extends AppCompatActivity {

    /**
     * Both dialog buttons share this listener, and the which argument tells them apart; any other
     * value falls through without action.
     */
    public DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    openSettings(MainActivity.this);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    //No button clicked
                    break;
            }
        }
    };

    public static void openSettings(MainActivity mainActivity) {
        mainActivity.startSettings();
    }

    public final void startSettings() {
        Intent intent = new Intent(this, Settings.class);
        // 18 is the request code of the settings screen
        startActivityForResult(intent, 18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are not checked, so leaving Settings with back still runs the
        // callback and finishes.
        if (requestCode == 18) {
            DestinationSelectionCallback callback = AppState.destinationSelectionCallback;
            if (callback != null) {
                callback.onUrlChanged();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to change base urls ?").setCancelable(false)
                .setPositiveButton("Yes", dialogListener)
                .setNegativeButton("No", dialogListener)
                .show();
    }
}
