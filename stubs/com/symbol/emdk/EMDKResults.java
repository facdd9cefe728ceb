// Stand-in for the Zebra EMDK's EMDKResults, which only the device has and no registry serves: the
// status of an EMDK call.
package com.symbol.emdk;

public class EMDKResults {
    public enum STATUS_CODE { SUCCESS }

    public final STATUS_CODE statusCode;

    public EMDKResults(STATUS_CODE statusCode) {
        this.statusCode = statusCode;
    }
}
