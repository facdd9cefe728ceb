package com.calrimex.catapulthht;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in Robolectric as Android does: the launcher activity that the manifest names,
 * through its MAIN/LAUNCHER intent (mvn -q test -Dtest=Launch prints what it loaded). The tests
 * start it the same way and play the web page and the scans through these helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    static final String SCAN_PAGE = "\"<html><form name=scanForm><input name=scanItem></form></html>\"";
    static final String OTHER_PAGE = "\"<html><body>Reports</body></html>\"";

    @Test
    public void start() {
        Activity app = launch().get();
        System.out.println(app.getClass().getSimpleName() + " loaded " + web(app).getLastLoadedUrl());
    }

    @SuppressWarnings("unchecked")
    static ActivityController<WebViewActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<?> launcher = Class.forName(intent.getComponent().getClassName());
            return (ActivityController<WebViewActivity>) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE).edit();
    }

    static ScriptRecorder web(Activity app) {
        return Shadow.extract((WebView) app.findViewById(R.id.webView));
    }

    /** Finishes a page load whose HTML, as the page read hands it back, is html. */
    static void page(Activity app, String html) {
        WebView webView = app.findViewById(R.id.webView);
        web(app).getWebViewClient().onPageFinished(webView, web(app).getLastLoadedUrl());
        idle();
        web(app).getLastEvaluatedJavascriptCallback().onReceiveValue(html);
        idle();
    }

    /** A camera read of value in format, handed from BarcodeActivity's result to the app. */
    static void cameraScan(Activity app, String value, int format) {
        BarcodeActivity camera = Robolectric.buildActivity(BarcodeActivity.class, new Intent().putExtra("URL", "")).setup().get();
        camera.onRetrieved(barcode(value, format));
        shadowOf(app).callOnActivityResult(2, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
    }

    static Barcode barcode(String value, int format) {
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.format = format;
        return barcode;
    }

    /** The last value the app wrote into the page's scan field. */
    static String sent(Activity app) {
        List<String> scripts = web(app).scripts;
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith("document.scanForm.scanItem.value=")) {
                return scripts.get(i);
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run until done holds, for work that another thread posts. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
