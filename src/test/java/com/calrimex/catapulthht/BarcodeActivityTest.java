/*
 * Follows a camera scan from the page's scan button to the page's scan field, and checks how
 * scanned values are reshaped on the way. BarcodeActivity packs the read value and its format into
 * its result intent. The app turns that result into a script that fills document.scanForm.scanItem
 * and then runs the page's lookup. Launch.cameraScan skips the button so the digit switches in
 * shared settings can be tried one read at a time. Every page is finished with Launch.page first,
 * since scanning is allowed only on a page holding scanItem.
 */
package com.calrimex.catapulthht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.calrimex.catapulthht.Launch.barcode;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.widget.TextView;

import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {
    /**
     * Script expected right after the value is set: it calls the page's lookUpItem, falls back to
     * buttonSubmit if that throws, and finally to a plain form submit.
     */
    private static final String LOOKUP = "try { lookUpItem(1,document.scanForm); } catch (err) { try { buttonSubmit(document.scanForm); } catch (errtwo) { document.scanForm.submit();}}";

    @Test
    public void theScanButtonReadsWithTheCameraAndFeedsThePage() {
        // The camera feature is declared before launch so the app finds a camera when the button
        // is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        WebViewActivity app = Launch.launch().get();
        Launch.page(app, Launch.SCAN_PAGE);
        app.findViewById(R.id.scanButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // Request code 2 is also the code Launch.cameraScan hands to onActivityResult.
        assertEquals(2, started.requestCode);
        assertEquals(BarcodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("file:///android_asset/index.html", started.intent.getStringExtra("URL"));

        BarcodeActivity camera = Robolectric.buildActivity(BarcodeActivity.class, started.intent).setup().get();
        // A single read finishes the screen with RESULT_OK, and the format travels back as decimal
        // text, so 512 arrives as "512".
        camera.onRetrieved(barcode("012345678905", 512));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("012345678905", result.getStringExtra("scanData"));
        assertEquals("512", result.getStringExtra("barcodeType"));

        shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The value is written by queued main-looper work, so the looper runs before the scripts
        // are read.
        Launch.idle();
        List<String> scripts = Launch.web(app).scripts;
        assertEquals(Arrays.asList("document.scanForm.scanItem.value='012345678905'", LOOKUP), scripts.subList(scripts.size() - 2, scripts.size()));
    }

    @Test
    public void theSwitchesShapeTheValueSentToThePage() {
        Launch.settings().putBoolean("convertEtoA", true).commit();
        ActivityController<WebViewActivity> controller = Launch.launch();
        WebViewActivity app = controller.get();
        Launch.page(app, Launch.SCAN_PAGE);
        // Each pair is a read and the 12-digit value the page should get. For 0 123450 5 the sixth
        // body digit is 0, so 12 followed by 000 forms the maker part and 00345 the item part,
        // giving 0 12000 00345 5. The 7-digit 1234505 gets the same result as 01234505.
        String[][] upce = {{"01234505", "012000003455"}, {"01234534", "012300000454"}, {"01234544", "012340000054"},
                {"01234594", "012345000094"}, {"1234505", "012000003455"}};
        for (String[] c : upce) {
            Launch.cameraScan(app, c[0], 1024);
            assertEquals(c[0], "document.scanForm.scanItem.value='" + c[1] + "'", Launch.sent(app));
        }

        // Editor commits merge with what was saved, so convertEtoA stays on alongside the four new
        // switches.
        Launch.settings().putBoolean("disableUpcaCheck", true).putBoolean("disableUpcaSystem", true)
                .putBoolean("disableUpceSystem", true).putBoolean("disableUpceCheck", true).commit();
        // The activity is paused and resumed so it takes up the new switches.
        controller.pause().resume();
        Launch.cameraScan(app, "012345678905", 512);
        assertEquals("document.scanForm.scanItem.value='1234567890'", Launch.sent(app));
        Launch.cameraScan(app, "012345678", 512);
        // A 9-digit read of the same format comes through unchanged.
        assertEquals("document.scanForm.scanItem.value='012345678'", Launch.sent(app));
        Launch.cameraScan(app, "01234505", 1024);
        // 01234505 is first expanded to 012000003455, then loses its first and last digits.
        assertEquals("document.scanForm.scanItem.value='1200000345'", Launch.sent(app));

        Launch.cameraScan(app, "it's C:\\9", 256);
        // A single quote becomes \' and a backslash becomes \\, so the value stays one JavaScript
        // string literal.
        assertEquals("document.scanForm.scanItem.value='it\\'s C:\\\\9'", Launch.sent(app));
    }

    @Test
    public void severalCodesAreListedAndOtherOutcomesKeepTheScreenOpen() {
        BarcodeActivity camera = Robolectric.buildActivity(BarcodeActivity.class, new Intent().putExtra("URL", "")).setup().get();
        camera.onRetrievedMultiple(barcode("111", 512),
                Arrays.asList(new BarcodeGraphic(barcode("222", 512)), new BarcodeGraphic(barcode("333", 1024))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("code retrieved", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The other codes are numbered from 1, in the order the graphics were given.
        assertEquals("Code selected : 111\n\nother codes in frame include : \n1. 222\n2. 333\n",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        SparseArray<Barcode> bitmap = new SparseArray<>();
        bitmap.put(0, barcode("444", 512));
        camera.onBitmapScanned(bitmap);
        camera.onRetrievedFailed("blurred");
        camera.onPermissionRequestDenied();
        // A bitmap result, a failed read and a refused permission are each handled without closing
        // the screen.
        assertFalse(camera.isFinishing());
    }
}
