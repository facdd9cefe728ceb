// Stand-in for the Zebra EMDK's ScannerInfo, which only the device has and no registry serves: a
// scanner the device lists.
package com.symbol.emdk.barcode;

public class ScannerInfo {
    private final String friendlyName;
    private final boolean defaultScanner;

    public ScannerInfo(String friendlyName, boolean defaultScanner) {
        this.friendlyName = friendlyName;
        this.defaultScanner = defaultScanner;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public boolean isDefaultScanner() {
        return defaultScanner;
    }
}
