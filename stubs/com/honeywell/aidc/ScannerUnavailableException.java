// Stand-in for the Honeywell scanner SDK's ScannerUnavailableException, which only the device has and no registry
// serves: the scanner could not be claimed.
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception {
}
