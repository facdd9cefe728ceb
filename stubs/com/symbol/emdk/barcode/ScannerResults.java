// Stand-in for the Zebra EMDK's ScannerResults, which only the device has and no registry serves: the
// outcome of a read.
package com.symbol.emdk.barcode;

public enum ScannerResults { SUCCESS }
