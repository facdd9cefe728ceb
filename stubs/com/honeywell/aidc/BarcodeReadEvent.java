// Stand-in for the Honeywell scanner SDK's BarcodeReadEvent, which only the device has and no
// registry serves: one read, with its data, Honeywell code id and AIM id.
package com.honeywell.aidc;

public class BarcodeReadEvent {
    private final String barcodeData;
    private final String codeId;
    private final String aimId;

    public BarcodeReadEvent(String barcodeData, String codeId, String aimId) {
        this.barcodeData = barcodeData;
        this.codeId = codeId;
        this.aimId = aimId;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAimId() {
        return aimId;
    }
}
