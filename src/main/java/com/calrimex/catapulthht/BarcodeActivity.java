package com.calrimex.catapulthht;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

/**
 * Scanner screen that hands the first barcode it reads back to the calling activity as its result.
 */
public class BarcodeActivity extends AppCompatActivity implements BarcodeRetriever {

    private static final String TAG = "BarcodeMain";
    BarcodeCapture barcodeCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "on create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_scanner);
        // get the barcode capture ui fragment
        barcodeCapture = (BarcodeCapture) getSupportFragmentManager().findFragmentById(R.id.barcode);
        // set this class as barcode retrieval callback for return values of barcode reading
        barcodeCapture.setRetrieval(this);
    }

    @Override
    // returns a google vision barcode instance on successful barcode reading.
    public void onRetrieved(final Barcode barcode) {
        Log.d(TAG, "Barcode read: " + barcode.displayValue);

        // Return the scanned value and its format to the calling activity on the UI thread
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                Log.i("CODE VALUE", barcode.displayValue);
                // The launching intent must carry extras, because getExtras() returns null when it
                // has none.
                Bundle b = getIntent().getExtras();
                String url = b.getString("URL");
                Log.i("WHAT AM I_______",""+barcode.format);
                Intent data = new Intent();
                // Callers read these two keys, and both hold strings, so the integer format
                // arrives as decimal text and a null value as "null".
                data.putExtra("scanData", ""+barcode.displayValue);
                data.putExtra("barcodeType", ""+barcode.format);
                setResult(Activity.RESULT_OK, data);
                finish();
                }
                    });
        // Scanning stops here at once, without waiting for the posted runnable to set the result
        // and finish.
        barcodeCapture.stopScanning();
}

    // lists the barcode closest to the click and the other barcodes in the frame
    @Override
    public void onRetrievedMultiple(final Barcode closestToClick, final List<BarcodeGraphic> barcodeGraphics) {
        Log.i(TAG, "on ret multiple");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the list is empty, the header is still shown with no entries under it.
                // Entries are numbered from 1.
                String message = "Code selected : " + closestToClick.displayValue + "\n\nother codes in frame include : \n";
                for (int index = 0; index < barcodeGraphics.size(); index++) {
                    Barcode barcode = barcodeGraphics.get(index).getBarcode();
                    message += (index + 1) + ". " + barcode.displayValue + "\n";
                }
                new AlertDialog.Builder(BarcodeActivity.this)
                        .setTitle("code retrieved")
                        .setMessage(message)
                        .show();

            }
        });
    }

    // on barcode retrieved from bitmap scanning
    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
        Log.i(TAG, "on bitmap scanned");
        // Bitmap results are only logged, so no result is returned and the screen stays open.
        for (int i = 0; i < sparseArray.size(); i++) {
            Barcode barcode = sparseArray.valueAt(i);
            Log.e("value", barcode.displayValue);

        }
    }

    // On barcode retrival failed
    @Override
    public void onRetrievedFailed(String reason) {
        // This only logs and the screen stays open, so backing out returns RESULT_CANCELED to the
        // caller.
        Log.i(TAG, "on fail");
    }

    // Permission denied for using camera
    @Override
    public void onPermissionRequestDenied() {
        Log.i(TAG, "on perm denied");
    }

}
