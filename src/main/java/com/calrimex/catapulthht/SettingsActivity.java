/*
 * Loads the scanner option switches and the myECRS text from a private preferences file into the
 * settings screen, and writes them back when Save is pressed. onCreate binds every view, then sets
 * each switch from its stored boolean before wiring the button. onSave reads the same views,
 * stores each value under the key it was loaded from, and closes the screen. Nothing is stored
 * until Save, so leaving any other way drops the edits.
 */
package com.calrimex.catapulthht;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits the options kept in the "com.calrimex.catapulthht" preferences file. Every key string used
 * when loading must match the one used in onSave.
 */
public class SettingsActivity extends AppCompatActivity{

    private static final String TAG = "BarcodeMain";
    private EditText myECRS;
    /**
     * Each switch holds one boolean preference; the key it uses is fixed by its line in onCreate
     * and onSave, not by the field name, so both lines must change together.
     */
    private SwitchCompat upcaCheckDigitSwitch, upcaSystemDigitSwitch, upceCheckDigitSwitch, upceSystemDigitSwitch, upceToUpcaSwitch,
            disableMSISwitch, beepOnScanSwitch, vibrateOnScanSwitch, disableListSearchSwitch;
    private Button saveButton;
    private TextView versionNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "on create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        myECRS = findViewById(R.id.myECRSField);
        upcaCheckDigitSwitch = findViewById(R.id.upcaCheckDigitSwitch);
        upcaSystemDigitSwitch = findViewById(R.id.upcaSystemDigitSwitch);
        upceCheckDigitSwitch = findViewById(R.id.upceCheckDigitSwitch);
        upceSystemDigitSwitch = findViewById(R.id.upceSystemDigitSwitch);
        upceToUpcaSwitch = findViewById(R.id.upceToUpcaSwitch);
        disableMSISwitch = findViewById(R.id.disableMSISwitch);
        beepOnScanSwitch = findViewById(R.id.beepOnScanSwitch);
        vibrateOnScanSwitch = findViewById(R.id.vibrateOnScanSwitch);
        disableListSearchSwitch = findViewById(R.id.disableListSearchSwitch);
        saveButton = findViewById(R.id.saveButton);
        versionNumber = findViewById(R.id.versionNumber);

        // MODE_PRIVATE keeps the file readable only by this app; onSave opens the same file name,
        // so renaming it here without changing onSave would split reads from writes.
        SharedPreferences sharedPreferences = getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE);

        // The version is a fixed literal that must be edited by hand; it is not read from the
        // package.
        versionNumber.setText("" + 19);

        // Set toggles based on stored preferences
        upcaCheckDigitSwitch.setChecked(sharedPreferences.getBoolean("disableUpcaCheck", false));
        upcaSystemDigitSwitch.setChecked(sharedPreferences.getBoolean("disableUpcaSystem", false));
        upceCheckDigitSwitch.setChecked(sharedPreferences.getBoolean("disableUpceSystem", false));
        upceSystemDigitSwitch.setChecked(sharedPreferences.getBoolean("disableUpceCheck", false));
        upceToUpcaSwitch.setChecked(sharedPreferences.getBoolean("convertEtoA", false));
        disableMSISwitch.setChecked(sharedPreferences.getBoolean("disableMsiCheckDigit", false));
        beepOnScanSwitch.setChecked(sharedPreferences.getBoolean("beepOnScan", false));
        vibrateOnScanSwitch.setChecked(sharedPreferences.getBoolean("vibrateOnScan", false));
        disableListSearchSwitch.setChecked(sharedPreferences.getBoolean("disableSearchOnList", false));

        // Fill the text field with the previously stored setting
        myECRS.setText(sharedPreferences.getString("myECRS", null));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is shown before onSave runs, so it appears as soon as the button is
                // pressed.
                Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
                onSave();
            }
        });
    }

    private void onSave() {
        SharedPreferences sharedPreferences = getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE);

        // Save the text field
        sharedPreferences.edit().putString("myECRS", myECRS.getText().toString()).apply();

        // Save settings from the switches
        sharedPreferences.edit().putBoolean("disableUpcaCheck", upcaCheckDigitSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("disableUpcaSystem", upcaSystemDigitSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("disableUpceSystem", upceCheckDigitSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("disableUpceCheck", upceSystemDigitSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("convertEtoA", upceToUpcaSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("disableMsiCheckDigit", disableMSISwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("beepOnScan", beepOnScanSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("vibrateOnScan", vibrateOnScanSwitch.isChecked()).apply();
        sharedPreferences.edit().putBoolean("disableSearchOnList", disableListSearchSwitch.isChecked()).apply();

        // Closes the screen without setting a result.
        finish();
    }

}
