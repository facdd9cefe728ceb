// Stand-in for the camera library's com.google.android.gms.vision.barcode.Barcode, which no registry
// here serves: one decoded barcode, with the two fields the app reads.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String displayValue;
    public int format;
}
