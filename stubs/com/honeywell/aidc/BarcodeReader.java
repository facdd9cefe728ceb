// Stand-in for the Honeywell scanner SDK's BarcodeReader, which only the device has and no registry
// serves. It keeps its claim, its properties and its listeners; a read, the device's part, is played
// by handing a BarcodeReadEvent to the listeners.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private boolean claimed;
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final List<BarcodeListener> barcodeListeners = new ArrayList<BarcodeListener>();

    public void claim() throws ScannerUnavailableException {
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public void close() {
        release();
        barcodeListeners.clear();
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    public void setProperties(Map<String, Object> values) throws UnsupportedPropertyException {
        properties.putAll(values);
    }

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }
}
