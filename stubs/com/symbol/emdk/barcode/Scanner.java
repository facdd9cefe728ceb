// Stand-in for the Zebra EMDK's Scanner, which only the device has and no registry serves. Enabling it
// reports IDLE to its status listeners, read() leaves a read pending, and a read, the device's part,
// is played by handing a ScanDataCollection to its data listeners.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class Scanner {
    public enum TriggerType { HARD }

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    public TriggerType triggerType;
    private final ScannerInfo scannerInfo;
    private ScannerConfig config = new ScannerConfig();
    private boolean enabled;
    private boolean readPending;
    private final List<DataListener> dataListeners = new ArrayList<DataListener>();
    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();

    Scanner(ScannerInfo scannerInfo) {
        this.scannerInfo = scannerInfo;
    }

    public ScannerInfo getScannerInfo() {
        return scannerInfo;
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public void enable() throws ScannerException {
        enabled = true;
        for (StatusListener listener : new ArrayList<StatusListener>(statusListeners)) {
            listener.onStatus(new StatusData(StatusData.ScannerStates.IDLE));
        }
    }

    public void disable() throws ScannerException {
        enabled = false;
        readPending = false;
    }

    /**
     * Here release() only disables, so enable() can be called again afterwards. The real EMDK
     * Scanner's release() also frees the scanner's resources, and the object is not used after
     * that.
     */
    public void release() throws ScannerException {
        disable();
    }

    public void read() throws ScannerException {
        if (!enabled || readPending) {
            throw new ScannerException();
        }
        readPending = true;
    }

    public void cancelRead() throws ScannerException {
        readPending = false;
    }

    public boolean isReadPending() {
        return readPending;
    }

    public ScannerConfig getConfig() throws ScannerException {
        return config;
    }

    /**
     * This only keeps the reference, and no setting reaches a scanner. The real EMDK Scanner
     * applies the config to the device.
     */
    public void setConfig(ScannerConfig config) throws ScannerException {
        this.config = config;
    }
}
