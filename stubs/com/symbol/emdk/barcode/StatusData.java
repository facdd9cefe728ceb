// Stand-in for the Zebra EMDK's StatusData, which only the device has and no registry serves: the
// state a scanner reports to its status listeners.
package com.symbol.emdk.barcode;

public class StatusData {
    public enum ScannerStates { ERROR, WAITING, SCANNING, DISABLED, IDLE }

    private final ScannerStates state;

    public StatusData(ScannerStates state) {
        this.state = state;
    }

    public ScannerStates getState() {
        return state;
    }
}
