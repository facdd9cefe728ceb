// Stand-in for the camera library's com.google.android.gms.vision.barcode.BarcodeDetector, which no
// registry here serves: the type alone, since the app only declares a field of it.
package com.google.android.gms.vision.barcode;

public class BarcodeDetector {
}
