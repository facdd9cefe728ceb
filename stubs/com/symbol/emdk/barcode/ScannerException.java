// Stand-in for the Zebra EMDK's ScannerException, which only the device has and no registry serves: a
// scanner call that failed.
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
}
