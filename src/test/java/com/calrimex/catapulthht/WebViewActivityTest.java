/*
 * Checks the main screen around its WebView: which address it loads from the saved ECRS id, and
 * how the scan button follows the page's contents. It also checks the select2 script, the
 * vibration after a scan, the exit prompt and the camera permission request. Pages are finished
 * through Launch.page, which hands back the page's HTML as a JavaScript result string. Scripts are
 * read from ScriptRecorder's full list.
 */
package com.calrimex.catapulthht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * select2 hides its search box when minimumResultsForSearch is Infinity, since no list can
     * reach that many options.
     */
    private static final String SELECT2 = "$(\"select\").select2({minimumResultsForSearch: Infinity});";

    @Test
    public void startLoadsTheFirstStartPageWithBothButtons() {
        WebViewActivity app = Launch.launch().get();
        // With no ECRS id saved, the bundled start page loads.
        assertEquals("file:///android_asset/index.html", Launch.web(app).getLastLoadedUrl());
        assertTrue(app.findViewById(R.id.scanButton).isShown());
        assertTrue(app.findViewById(R.id.settingsButton).isShown());

        Launch.settings().putString("myECRS", "shop1").commit();
        // A fresh launch after saving shop1 loads that shop's address.
        assertEquals("https://shop1.catapultweboffice.com/ecr/mobile/", Launch.web(Launch.launch().get()).getLastLoadedUrl());
    }

    @Test
    public void aChangedIdShorterThanSevenLoadsOnResume() {
        Launch.settings().putString("myECRS", "shop1").commit();
        ActivityController<WebViewActivity> app = Launch.launch();

        Launch.settings().putString("myECRS", "shop123").commit();
        app.pause().resume();
        // shop123 has seven characters, so the resume leaves shop1's address loaded.
        assertEquals("https://shop1.catapultweboffice.com/ecr/mobile/", Launch.web(app.get()).getLastLoadedUrl());

        Launch.settings().putString("myECRS", "shop12").commit();
        app.pause().resume();
        // shop12 has six characters, so the resume loads it.
        assertEquals("https://shop12.catapultweboffice.com/ecr/mobile/", Launch.web(app.get()).getLastLoadedUrl());
    }

    @Test
    public void onlyAPageHoldingScanItemTurnsScanningOn() {
        WebViewActivity app = Launch.launch().get();
        Button scan = app.findViewById(R.id.scanButton);

        Launch.page(app, Launch.SCAN_PAGE);
        // A page holding scanItem enables the button at full opacity, 255.
        assertTrue(scan.isEnabled());
        assertEquals(255, scan.getBackground().getAlpha());

        Launch.page(app, Launch.OTHER_PAGE);
        assertFalse(scan.isEnabled());
        assertEquals(100, scan.getBackground().getAlpha());

        Launch.page(app, Launch.SCAN_PAGE);
        // A page read that hands back the string null turns the button off again, like a page
        // without scanItem.
        Launch.page(app, "null");
        assertFalse(scan.isEnabled());
        assertEquals(100, scan.getBackground().getAlpha());

        // Launch.cameraScan feeds the result past the disabled button, so the refusal comes from
        // the result handling itself.
        Launch.cameraScan(app, "012345678905", 512);
        assertEquals("Scanner cannot be used on this page", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Launch.sent(app));
    }

    @Test
    public void selectListsLoseTheirSearchOnlyWithTheSwitchOn() {
        ActivityController<WebViewActivity> app = Launch.launch();
        String selectPage = "\"<html><select><option>1</option></select></html>\"";
        Launch.page(app.get(), selectPage);
        // With the switch off, the script is not run.
        assertFalse(Launch.web(app.get()).scripts.contains(SELECT2));

        Launch.settings().putBoolean("disableSearchOnList", true).commit();
        // After the resume the switch is on, and the next finished page runs the script last.
        app.pause().resume();
        Launch.page(app.get(), selectPage);
        assertEquals(SELECT2, Launch.web(app.get()).getLastEvaluatedJavascript());
    }

    @Test
    public void aScanBuzzesOnceOrThreeTimesAfterAPageAlert() throws InterruptedException {
        // The setting is saved before launch so the first activity has vibration on.
        Launch.settings().putBoolean("vibrateOnScan", true).commit();
        WebViewActivity app = Launch.launch().get();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        Launch.page(app, Launch.SCAN_PAGE);
        Launch.cameraScan(app, "12345", 256);
        // The buzz arrives from work posted by another thread, so Launch.until lets the main
        // looper run until it lands.
        Launch.until(() -> vibrator.getMilliseconds() == 500);
        assertEquals(500, vibrator.getMilliseconds());

        // A page alert changes how the next scan buzzes; only the message is given, and the other
        // arguments are null.
        Launch.web(app).getWebChromeClient().onJsAlert(null, null, "Item not found", null);
        Launch.cameraScan(app, "12345", 256);
        Launch.until(() -> vibrator.getPattern().length > 1);
        // Android reads the pattern as a delay followed by alternating on and off times: no wait,
        // then three 125 ms buzzes with 125 ms gaps.
        assertEquals(Arrays.toString(new long[] {0, 125, 125, 125, 125, 125}), Arrays.toString(vibrator.getPattern()));
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() {
        WebViewActivity app = Launch.launch().get();
        app.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal runs as queued work, so the looper runs before the checks.
        Launch.idle();
        assertFalse(dialog.isShowing());
        // Cancel only closes the prompt, and the activity stays open.
        assertFalse(app.isFinishing());
    }

    @Test
    public void theCameraIsAskedForAndARefusalIsToasted() {
        WebViewActivity app = Launch.launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        // The camera permission is asked for at launch under request code 20.
        assertEquals(20, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // A denial answered under code 20 shows a toast.
        app.onRequestPermissionsResult(20, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }
}
