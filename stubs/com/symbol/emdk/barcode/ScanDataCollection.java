// Stand-in for the Zebra EMDK's ScanDataCollection, which only the device has and no registry serves:
// the result of one read and the labels it decoded.
package com.symbol.emdk.barcode;

import java.util.ArrayList;

public class ScanDataCollection {
    public enum LabelType { EAN8, EAN13, UPCA, UPCE0, UPCE1 }

    public static class ScanData {
        private final String data;
        private final LabelType labelType;

        public ScanData(String data, LabelType labelType) {
            this.data = data;
            this.labelType = labelType;
        }

        public String getData() {
            return data;
        }

        public LabelType getLabelType() {
            return labelType;
        }
    }

    private final ScannerResults result;
    private final ArrayList<ScanData> scanData;

    public ScanDataCollection(ScannerResults result, ArrayList<ScanData> scanData) {
        this.result = result;
        this.scanData = scanData;
    }

    public ScannerResults getResult() {
        return result;
    }

    public ArrayList<ScanData> getScanData() {
        return scanData;
    }
}
