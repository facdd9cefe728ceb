/*
 * Plays a hardware scanner's reads on two brands of device, chosen by the manufacturer that
 * ShadowBuild reports. The app claims the reader or scanner from the vendor SDK and registers
 * itself as a listener. Each helper hands a read straight to those listeners and runs the main
 * looper, and the result is checked in the scan field as it is for a camera read. The SDK objects
 * keep their claim, listeners and enabled state in private fields, which the tests read by
 * reflection to follow the pause, resume and reconnect cycles.
 */
package com.calrimex.catapulthht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The device plays its part through the listeners that the app registered with the scanner SDK. */
@RunWith(RobolectricTestRunner.class)
public class HandheldScannerTest {

    @Before
    public void setUp() {
        // Only the UPC-A switches and convertEtoA are on, so a UPC-A read is trimmed to 10 digits
        // while an expanded UPC-E read keeps all 12.
        Launch.settings().putBoolean("disableUpcaCheck", true).putBoolean("disableUpcaSystem", true)
                .putBoolean("convertEtoA", true).commit();
    }

    private static void honeywellRead(BarcodeReader reader, String data, String codeId) {
        // A copy is iterated so that a listener changing the registrations during delivery cannot
        // disturb the loop.
        for (BarcodeReader.BarcodeListener listener : new ArrayList<BarcodeReader.BarcodeListener>(getField(reader, "barcodeListeners"))) {
            // The code id picks the handling: as the checks below show, c gets the UPC-A trim and
            // E the UPC-E expansion.
            listener.onBarcodeEvent(new BarcodeReadEvent(data, codeId, "]X0"));
        }
        Launch.idle();
    }

    private static void zebraRead(Scanner scanner, String data, ScanDataCollection.LabelType type) {
        ArrayList<ScanDataCollection.ScanData> read = new ArrayList<>(Collections.singletonList(new ScanDataCollection.ScanData(data, type)));
        for (Scanner.DataListener listener : new ArrayList<Scanner.DataListener>(getField(scanner, "dataListeners"))) {
            listener.onData(new ScanDataCollection(ScannerResults.SUCCESS, read));
        }
        Launch.idle();
    }

    @Test
    public void aHoneywellReaderIsClaimedAndFeedsThePage() {
        ShadowBuild.setManufacturer("Honeywell");
        ActivityController<WebViewActivity> controller = Launch.launch();
        WebViewActivity app = controller.get();
        BarcodeReader reader = getField(app, "barcodeReader");
        // After launch the reader is claimed, set to auto trigger control, and has the app as its
        // one listener.
        assertTrue((Boolean) getField(reader, "claimed"));
        assertEquals("autoControl", ((Map<String, Object>) getField(reader, "properties")).get("TRIG_CONTROL_MODE"));
        assertEquals(Collections.singletonList(app), getField(reader, "barcodeListeners"));

        Launch.page(app, Launch.SCAN_PAGE);
        honeywellRead(reader, "012345678905", "c");
        assertEquals("document.scanForm.scanItem.value='1234567890'", Launch.sent(app));
        honeywellRead(reader, "01234505", "E");
        assertEquals("document.scanForm.scanItem.value='012000003455'", Launch.sent(app));

        Launch.page(app, Launch.OTHER_PAGE);
        honeywellRead(reader, "012345678905", "c");
        // Off the scan page the read is refused with a toast instead of being written.
        assertEquals("Scanner cannot be used on this page", ShadowToast.getTextOfLatestToast());

        controller.pause();
        // Pausing releases the claim.
        assertFalse((Boolean) getField(reader, "claimed"));
        controller.resume();
        BarcodeReader resumed = getField(app, "barcodeReader");
        assertTrue((Boolean) getField(resumed, "claimed"));
        assertEquals(Collections.singletonList(app), getField(resumed, "barcodeListeners"));
        // Resume takes a new reader with the app listed once, while the old reader has lost its
        // listeners.
        assertEquals(Collections.emptyList(), getField(reader, "barcodeListeners"));
    }

    @Test
    public void aZebraScannerReadsFeedsThePageAndFollowsItsConnection() {
        ShadowBuild.setManufacturer("Zebra Technologies");
        WebViewActivity app = Launch.launch().get();
        Scanner scanner = getField(app, "scanner");
        assertTrue((Boolean) getField(scanner, "enabled"));
        // Launch leaves the scanner enabled with a read already pending.
        assertTrue(scanner.isReadPending());

        Launch.page(app, Launch.SCAN_PAGE);
        zebraRead(scanner, "012345678905", ScanDataCollection.LabelType.UPCA);
        assertEquals("document.scanForm.scanItem.value='1234567890'", Launch.sent(app));
        // The UPCE0 label type gets the same expansion as the Honeywell E code id.
        zebraRead(scanner, "01234505", ScanDataCollection.LabelType.UPCE0);
        assertEquals("document.scanForm.scanItem.value='012000003455'", Launch.sent(app));

        BarcodeManager barcodeManager = getField(app, "barcodeManager");
        ScannerInfo device = barcodeManager.getSupportedDevicesInfo().get(0);
        List<BarcodeManager.ScannerConnectionListener> listeners = getField(barcodeManager, "connectionListeners");
        // The manager's connection listeners are called as the device would call them when the
        // scanner drops out and comes back.
        for (BarcodeManager.ScannerConnectionListener listener : listeners) {
            listener.onConnectionChange(device, BarcodeManager.ConnectionState.DISCONNECTED);
        }
        assertNull(getField(app, "scanner"));
        // On disconnect the app disables the scanner and clears its field.
        assertFalse((Boolean) getField(scanner, "enabled"));
        for (BarcodeManager.ScannerConnectionListener listener : listeners) {
            listener.onConnectionChange(device, BarcodeManager.ConnectionState.CONNECTED);
        }
        Scanner rebuilt = getField(app, "scanner");
        assertTrue((Boolean) getField(rebuilt, "enabled"));
        // Reconnecting builds a fresh scanner, enabled and pending a read, as at launch.
        assertTrue(rebuilt.isReadPending());
    }
}
