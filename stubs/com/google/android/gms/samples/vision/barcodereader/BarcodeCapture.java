// Stand-in for the camera library's BarcodeCapture fragment, which no registry here serves. There is
// no camera: the fragment shows a plain placeholder where the preview would be, and a read is played
// by calling the retriever's callbacks, as the library does.
package com.google.android.gms.samples.vision.barcodereader;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public class BarcodeCapture extends Fragment {
    private BarcodeRetriever retriever;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = new View(inflater.getContext());
        preview.setBackgroundColor(Color.DKGRAY);
        return preview;
    }

    public void setRetrieval(BarcodeRetriever retriever) {
        this.retriever = retriever;
    }

    // With no retriever kept, no further reads are handed on.
    public void stopScanning() {
        retriever = null;
    }
}
