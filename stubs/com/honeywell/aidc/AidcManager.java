// Stand-in for the Honeywell scanner SDK's AidcManager, which only the device has and no registry
// serves: it connects to the built-in scanner and makes readers for it.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager aidcManager);
    }

    private boolean closed;

    // Hands a new manager to the callback, as the device's SDK does once its service is bound.
    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() {
        return closed ? null : new BarcodeReader();
    }

    public void close() {
        closed = true;
    }
}
