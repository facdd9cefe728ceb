// Stand-in for the Zebra EMDK's BarcodeManager, which only the device has and no registry serves. It
// lists one default scanner and keeps its connection listeners; a connection change, the device's
// part, is played by calling those listeners.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeManager {
    public enum ConnectionState { CONNECTED, DISCONNECTED }

    public interface ScannerConnectionListener {
        void onConnectionChange(ScannerInfo scannerInfo, ConnectionState connectionState);
    }

    private final List<ScannerInfo> devices = Collections.singletonList(new ScannerInfo("2D Barcode Imager", true));
    private final List<ScannerConnectionListener> connectionListeners = new ArrayList<ScannerConnectionListener>();

    public List<ScannerInfo> getSupportedDevicesInfo() {
        return devices;
    }

    public Scanner getDevice(ScannerInfo scannerInfo) {
        return new Scanner(scannerInfo);
    }

    public void addConnectionListener(ScannerConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
