// Stand-in for the Zebra EMDK's ScannerConfig, which only the device has and no registry serves: the
// decoder and scan settings that the app sets.
package com.symbol.emdk.barcode;

public class ScannerConfig {
    public enum Preamble { SYS_CHAR }

    public static class Decoder {
        public boolean enabled;
        public boolean reportCheckDigit;
        public Preamble preamble;
    }

    public static class DecoderParams {
        public final Decoder ean8 = new Decoder(), ean13 = new Decoder(), code39 = new Decoder(),
                code128 = new Decoder(), upce0 = new Decoder(), upce1 = new Decoder(), upca = new Decoder(),
                gs1DatabarExp = new Decoder(), gs1Databar = new Decoder(), codaBar = new Decoder(),
                aztec = new Decoder(), code11 = new Decoder(), code93 = new Decoder(),
                dataMatrix = new Decoder(), msi = new Decoder(), qrCode = new Decoder();
    }

    public static class ScanParams {
        public String decodeAudioFeedbackUri;
    }

    public final DecoderParams decoderParams = new DecoderParams();
    public final ScanParams scanParams = new ScanParams();
}
