/*
 * Checks the round trip of the settings screen, opened from the app's settings button. It saves
 * the ECRS id and each switch into the shared preferences the app reads, and it shows the saved
 * values when opened again. Once resumed, the app loads the shop address built from the saved id.
 */
package com.calrimex.catapulthht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Every switch is turned on and every key is checked, so this list need not follow the order
     * of KEYS.
     */
    private static final int[] SWITCHES = {R.id.upcaCheckDigitSwitch, R.id.upcaSystemDigitSwitch, R.id.upceCheckDigitSwitch,
            R.id.upceSystemDigitSwitch, R.id.upceToUpcaSwitch, R.id.disableMSISwitch, R.id.beepOnScanSwitch,
            R.id.vibrateOnScanSwitch, R.id.disableListSearchSwitch};
    // The keys that WebViewActivity reads.
    private static final String[] KEYS = {"disableUpcaCheck", "disableUpcaSystem", "disableUpceSystem", "disableUpceCheck",
            "convertEtoA", "disableMsiCheckDigit", "beepOnScan", "vibrateOnScan", "disableSearchOnList"};

    @Test
    public void saveStoresWhatTheAppReadsAndTheScreenShowsItAgain() {
        ActivityController<WebViewActivity> app = Launch.launch();
        app.get().findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        // The screen is built from the same intent the app started, as Android would build it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        ((EditText) settings.findViewById(R.id.myECRSField)).setText("shop2");
        for (int id : SWITCHES) {
            ((SwitchCompat) settings.findViewById(id)).setChecked(true);
        }
        settings.findViewById(R.id.saveButton).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // Saving confirms with a toast and closes the screen.
        assertTrue(settings.isFinishing());

        // This is the same preferences file that Launch.settings writes.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE);
        assertEquals("shop2", saved.getString("myECRS", null));
        for (String key : KEYS) {
            assertTrue(key, saved.getBoolean(key, false));
        }
        app.pause().resume();
        // The five-character shop2 loads on resume; WebViewActivityTest shows a seven-character id
        // being ignored.
        assertEquals("https://shop2.catapultweboffice.com/ecr/mobile/", Launch.web(app.get()).getLastLoadedUrl());

        // A second screen built from the same intent has to read the values back from storage.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        assertEquals("shop2", ((EditText) again.findViewById(R.id.myECRSField)).getText().toString());
        for (int id : SWITCHES) {
            assertTrue(((SwitchCompat) again.findViewById(id)).isChecked());
        }
        // The screen also fills its version label.
        assertEquals("19", ((TextView) again.findViewById(R.id.versionNumber)).getText().toString());
    }
}
