// Stand-in for the camera library's BarcodeGraphic, which no registry here serves: the overlay drawn
// around one barcode in the frame, reduced to the barcode it marks.
package com.google.android.gms.samples.vision.barcodereader;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic {
    private final Barcode barcode;

    public BarcodeGraphic(Barcode barcode) {
        this.barcode = barcode;
    }

    public Barcode getBarcode() {
        return barcode;
    }
}
