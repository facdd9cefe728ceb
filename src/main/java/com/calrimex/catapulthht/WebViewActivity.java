/*
 * Hosts a WebView that shows either a bundled index page or a hosted mobile page built from a
 * saved subdomain id, and feeds barcodes into it from a Honeywell reader, a Zebra scanner or a
 * camera scan activity, chosen by the device manufacturer. Each scan path uses the UPC settings
 * read from shared preferences in onCreate and onResume: it can expand UPC-E to UPC-A and trim
 * check and system digits, then writes the value into the page's scanForm.scanItem field by
 * JavaScript and submits it. onPageFinished decides for each page whether scans are accepted by
 * looking for scanItem in the page HTML. A JS alert raised after a scan switches the beep and
 * vibration to a longer alert pattern. Zebra setup is driven by callbacks (EMDK open, scanner
 * status IDLE, read), Honeywell setup runs in an AidcManager creation callback, and both are torn
 * down in onPause, onStop and onDestroy.
 */
package com.calrimex.catapulthht;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerInfo;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for both vendor SDKs: Honeywell barcode and trigger events,
 * and Zebra EMDK open and close, scan data, scanner status and connection changes. Because of
 * this, registering and removing listeners passes this, and the shared fields below are reached
 * from all of those callbacks.
 */
public class WebViewActivity extends Activity implements BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener, EMDKManager.EMDKListener, Scanner.DataListener, BarcodeManager.ScannerConnectionListener, Scanner.StatusListener {

	/**
	 * Runs after every page load to gate scanning and to adjust select boxes. It writes the
	 * activity fields scannerDisabled and alertCaught and enables or dims scanButton.
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Clears alertCaught so that an alert left over from the previous page cannot turn the
		 * next scan's feedback into the alert pattern. It then asks the page for its HTML and,
		 * from what comes back, enables or disables scanning.
		 */
		@SuppressLint("setJavaScriptEnabled")
		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void onPageFinished(final WebView webView, String url) {
			super.onPageFinished(webView, url);
			Log.i("##### MyWebViewClient", "CurrentUrl SET TO : " + webView.getUrl());
			alertCaught = false;//reset the alertCaught flag
			//read the page HTML to decide whether the scanner may be used on this page
			webView.post(new Runnable() {
				@Override
				public void run() {
					// evaluateJavascript hands its result back as a JSON-encoded value, so the
					// page markup arrives as one quoted string. A script that yields null arrives
					// as the text "null", which the check below treats the same as a missing
					// result.
					webView.evaluateJavascript(
							"(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
							new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String html) {
									if (html != null && !"null".equals(html)) {
										Log.d("HTML", html);
										Log.i("##### MyWebViewClient", "page source : " + html);
										// The test is a plain substring match on the whole HTML,
										// so any occurrence of scanItem counts, including inside
										// text or script. When it matches, scanning is enabled for
										// hardware and camera scans alike, because every scan path
										// checks scannerDisabled.
										if (html.contains("scanItem")) {
											Log.i("##### MyWebViewClient", "enableScanner ************************8");
											scannerDisabled = false;
											scanButton.setEnabled(true);
											// mutate() gives this button its own drawable state,
											// so changing the alpha does not also fade other views
											// that share the same background. 255 is fully opaque,
											// and 100 is the dimmed look used when scanning is
											// off.
											scanButton.getBackground().mutate().setAlpha(255);
										}
										else {
											Log.i("##### MyWebViewClient", "disableScanner");
											scannerDisabled = true;
											scanButton.setEnabled(false);
											scanButton.getBackground().mutate().setAlpha(100);
										}

										// Checked once the page's HTML has come back.
										if (disableListSearch && html.contains("select")) {
											// Runs only when the search-on-list setting is on and
											// the HTML contains the text select. The script
											// assumes the page provides jQuery with the select2
											// plugin; minimumResultsForSearch set to Infinity
											// hides the search box of every select2 list.
											Log.i("##### MyWebViewClient", "Contains select box");
											webView.post(new Runnable() {
												@Override
												public void run() {
													webView.evaluateJavascript(
															"$(\"select\").select2({minimumResultsForSearch: Infinity});",
															null);
												}
											});
										}
									}
									else {
										// With no usable HTML the page is treated like one without
										// a scan field, so scanning stays off until a later load
										// finds scanItem.
										Log.i("##### MyWebViewClient2", "disableScanner2");
										scannerDisabled = true;
										scanButton.setEnabled(false);
										scanButton.getBackground().mutate().setAlpha(100);												}
								}
							});
				}
			});

			Log.i("##### MyWebViewClient", "Navigation Completed");
			Log.i("##### MyWebViewClient", "disable search : " + disableListSearch);
		}
	}
	
  /**
   * Builds the UI, loads the settings, picks the start URL and starts the scanner SDK that matches
   * the manufacturer. onResume runs right after this and reloads the same settings and scanner, so
   * the Honeywell setup happens twice on a fresh start.
   */
  @SuppressLint("setJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.webview);
	  Log.i("------On Create", "1 ====================================");
	
	  scanButton = findViewById(R.id.scanButton);
	  settingsButton = findViewById(R.id.settingsButton);
	
	  // Portrait is fixed here; loadZebraScanner later replaces it with NOSENSOR on Zebra devices.
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	  //pull in setting options
	  SharedPreferences sharedPreferences = getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE);
	  // Each flag means the related digit is removed or the conversion applied. All default to
	  // false, so a fresh install passes barcodes through unchanged.
	  upcaCheckDigit = sharedPreferences.getBoolean("disableUpcaCheck", false);
	  upcaSystemDigit = sharedPreferences.getBoolean("disableUpcaSystem", false);
	  // The preference keys for the two UPC-E flags are crossed over compared with their field
	  // names. A settings screen must write the keys as they appear here for the intended flag to
	  // change.
	  upceCheckDigit = sharedPreferences.getBoolean("disableUpceSystem", false);
	  upceSystemDigit = sharedPreferences.getBoolean("disableUpceCheck", false);
	  upceToUpca = sharedPreferences.getBoolean("convertEtoA", false);
	  disableMsiCheckDigit = sharedPreferences.getBoolean("disableMsiCheckDigit", false);
	  beepOnScan = sharedPreferences.getBoolean("beepOnScan", false);
	  vibrateOnScan = sharedPreferences.getBoolean("vibrateOnScan", false);
	  disableListSearch = sharedPreferences.getBoolean("disableSearchOnList", false);
	
	  // Both null and an empty string fall back to the bundled index page. Any other value becomes
	  // the subdomain of the hosted mobile page, without any check on its length.
	  myECRS = sharedPreferences.getString("myECRS", null);
	
	  if (myECRS == null || myECRS.equalsIgnoreCase("")) {
		  Log.i("ERROR", "the index html page needs to show here");
		  url = "file:///android_asset/index.html";
	  }
	  else {
		  Log.i("ONLOAD", "USING MY ECRS ID");
		  //format the URL to include the ECRS id:
		  url = "https://" + myECRS + ".catapultweboffice.com/ecr/mobile/";
	  }
	
	  Log.i("------On Create", "2 ====================================");
	
	  // loadUrlInWebView also looks up the WebView and installs the clients, so it must run before
	  // anything uses webView, including the scan button's click handler.
	  loadUrlInWebView(url);

	  // Lets desktop developer tools inspect this WebView's pages. onResume sets it again behind
	  // an API check.
	  WebView.setWebContentsDebuggingEnabled(true);

	  Log.i("------On Create", "4 ====================================");
	
	  settingsButton.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  Log.i("Settings button", "pushed me!");
			
			Intent settings = new Intent(WebViewActivity.this, SettingsActivity.class);
			startActivity(settings);
		  }
	  });

	  Log.i("------On Create", "3 ====================================");
	  // The camera path runs only on devices that report a camera. Otherwise the click does
	  // nothing. It forces scannerDisabled to false so that the result of the scan activity is
	  // accepted by processBarcode.
	  scanButton.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  Log.i("Scan a barcode plz", "pushed me!");
			
			  if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				  scannerDisabled = false;
				  Intent intent = new Intent(WebViewActivity.this, BarcodeActivity.class);
				  // The current page URL is handed to the scan activity as the URL extra. Request
				  // code 2 is the value onActivityResult checks to route the result into
				  // processBarcode.
				  intent.putExtra("URL", webView.getUrl());
				  Log.i("Scan intent", "about to start w/ 2 code");
				  startActivityForResult(intent, 2);
			  }
		  }
	  });

	  Log.i("------On Create", "Manufacturer ====================================" + Build.MANUFACTURER);
	  Log.i("------On Create", "Model ====================================" + Build.MODEL);

	  //scanner load
	  if (Build.MANUFACTURER.equalsIgnoreCase("Honeywell")) {
		  // Only manufacturer strings that match exactly, ignoring case, load a hardware scanner.
		  // Any other device relies on the camera button alone.
		  loadHoneywellScanner();
	  }
	  else if (Build.MANUFACTURER.equalsIgnoreCase("Zebra Technologies")) {
		  loadZebraScanner();
	  }

	  // Despite its name, this asks for the CAMERA permission under request code
	  // REQUEST_WRITE_PERMISSION.
	  requestWritePermission(this);
  }

  /**
   * Confirms before leaving. Choosing Yes kills the whole process rather than finishing the
   * activity, so no further lifecycle teardown such as onPause or onDestroy runs.
   */
  @Override
  public void onBackPressed() {
	  new AlertDialog.Builder(this)
			  .setMessage("Are you sure you want to exit?")
			  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  android.os.Process.killProcess(android.os.Process.myPid());
				  }
			  })
			  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, final int which) {
					  // do nothing
				  }
			  })
			  .create()
			  .show();
  }
  
  /**
   * Re-reads every setting, because SettingsActivity may have changed them while this activity was
   * paused. The page is reloaded only when the saved id changed, and the vendor scanner is brought
   * back after onPause released it.
   */
  @Override
  public void onResume() {
    super.onResume();
	  SharedPreferences sharedPreferences = getSharedPreferences("com.calrimex.catapulthht", Context.MODE_PRIVATE);

	  // Holds the id from before the re-read, so the page is not reloaded on every resume when the
	  // id is unchanged.
	  String previousECRS = myECRS;

	  upcaCheckDigit = sharedPreferences.getBoolean("disableUpcaCheck", false);
	  upcaSystemDigit = sharedPreferences.getBoolean("disableUpcaSystem", false);
	  upceCheckDigit = sharedPreferences.getBoolean("disableUpceSystem", false);
	  upceSystemDigit = sharedPreferences.getBoolean("disableUpceCheck", false);
	  upceToUpca = sharedPreferences.getBoolean("convertEtoA", false);
	  disableMsiCheckDigit = sharedPreferences.getBoolean("disableMsiCheckDigit", false);
	  beepOnScan = sharedPreferences.getBoolean("beepOnScan", false);
	  vibrateOnScan = sharedPreferences.getBoolean("vibrateOnScan", false);
	  disableListSearch = sharedPreferences.getBoolean("disableSearchOnList", false);

	  myECRS = sharedPreferences.getString("myECRS", null);

	  // A reload needs a non-empty id that differs from the previous one, ignoring case, and is
	  // shorter than seven characters. For example, a new id of six characters reloads the page,
	  // while one of seven or more leaves the current page showing. Clearing the id does not
	  // switch back to the index page.
	  if (myECRS != null && !myECRS.equalsIgnoreCase("") && !myECRS.equalsIgnoreCase(previousECRS)) {
		//TODO: come up with actual validation method
		if (myECRS.length() < 7) { //valid subDomain is shorter than 7
			Log.i("ONRESUME", "USING MYECRS ID");
			//format the URL to include the ECRS id:
			url = "https://" + myECRS + ".catapultweboffice.com/ecr/mobile/";
			loadUrlInWebView(url);
		}
	  }
	
	  // The API check guards the static call, because setWebContentsDebuggingEnabled exists only
	  // from KitKat.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		  //noinspection AndroidLintNewApi - NewApi lint fails to handle overloads.
		  WebView.setWebContentsDebuggingEnabled(true);
	  }

	  //scanner load
	  if (Build.MANUFACTURER.equalsIgnoreCase("Honeywell")) {
		  // loadHoneywellScanner creates a new AidcManager on every resume, and its callback
		  // closes the reader and manager left from the previous call.
		  loadHoneywellScanner();
	  }
	  else if (Build.MANUFACTURER.equalsIgnoreCase("Zebra Technologies")) {
		  // Zebra is re-armed through resumeZebraScanner rather than by loading again, because the
		  // EMDKManager opened once in onCreate is kept across pauses.
		  resumeZebraScanner();
	  }
  }

  //START ZEBRA CODE ====================================================
  private EMDKManager emdkManager = null;
  /**
   * The barcode feature object taken from emdkManager. onPause gives it back through
   * deInitBarcodeManager, and initBarcodeManager fetches it again.
   */
  private BarcodeManager barcodeManager = null;
  /**
   * The one enabled Zebra scanner. A null value means not initialised, and initScanner only builds
   * a new one while it is null, which is why callers run deInitScanner first.
   */
  private Scanner scanner = null;
  /**
   * The supported devices last reported by the barcode manager. It is refreshed by
   * enumerateScannerDevices and read by initScanner and onConnectionChange.
   */
  private List<ScannerInfo> deviceList = null;
  /**
   * scannerIndex is never reassigned in this class, so onConnectionChange always compares against
   * the first listed device.
   */
  private int scannerIndex = 0;
  /**
   * Position in deviceList of the device that reports itself as the default scanner. It stays 0
   * when none does.
   */
  private int defaultIndex = 0;
  /**
   * Serialises scanner setup and teardown triggered from connection-change callbacks.
   */
  private final Object lock = new Object();
  
  /**
   * Rebuilds the whole Zebra chain after onPause tore it down: barcode manager, device list, then
   * a fresh scanner. It does nothing until onOpened has stored emdkManager.
   */
  private void resumeZebraScanner() {

	  Log.i("------Resume Zebra", "1 ====================================");
	
	  if (emdkManager != null) {
		  initBarcodeManager();
		  enumerateScannerDevices();
		  deInitScanner();
		  initScanner();
	  }
  }
  
  /**
   * Starts the asynchronous EMDK open. On success the SDK calls onOpened, which does the actual
   * scanner setup. A failed status is only logged, leaving the camera button as the way to scan.
   */
  private void loadZebraScanner() {
	  // NOSENSOR ignores the physical orientation sensor. This replaces the portrait lock set
	  // earlier in onCreate.
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	  
	  Log.i("------Load Zebra", "1 ====================================");
	
	  EMDKResults results = EMDKManager.getEMDKManager(getApplicationContext(), this);
	  if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
		  Log.i("------Load Zebra", "failed ====================================");
	  }
  }
  
  /**
   * Called by EMDK once it is ready. Storing the manager here is what makes resumeZebraScanner and
   * the teardown methods act on later lifecycle calls.
   */
  @Override
  public void onOpened(EMDKManager emdkManager) {
	  Log.i("------onOpened", "1 ====================================");
	
	  this.emdkManager = emdkManager;

	  initBarcodeManager();
	  enumerateScannerDevices();

	  // Guards against a second scanner when one already exists. The deInitScanner call inside is
	  // then a no-op, kept so that the order is the same as in resumeZebraScanner.
	  if (scanner == null) {
		  Log.i("------onOpened", "2 ====================================");
		
		  deInitScanner();
		  initScanner();
	  }
  }
  
  /**
   * Refreshes deviceList and picks defaultIndex. When several devices report default, the last one
   * wins. The list of friendly names built here is not read anywhere afterwards.
   */
  private void enumerateScannerDevices() {
	
	  if (barcodeManager != null) {
		
		  List<String> friendlyNameList = new ArrayList<String>();
		  int spinnerIndex = 0;

		  // A null or empty list leaves defaultIndex as it was, and initScanner then creates no
		  // scanner.
		  deviceList = barcodeManager.getSupportedDevicesInfo();

		  if ((deviceList != null) && (deviceList.size() != 0)) {
			
			  for (ScannerInfo d : deviceList) {
				
				  friendlyNameList.add(d.getFriendlyName());
				
				  if (d.isDefaultScanner()) {
					  defaultIndex = spinnerIndex;
				  }
				
				  ++spinnerIndex;
			  }
		  }
	  }
  }
  
  /**
   * Takes the default device, registers this activity for data and status, and enables it.
   * Enabling leads to a status callback, and the IDLE case in onStatus configures the decoders and
   * starts the first read.
   */
  private void initScanner() {
	
	  Log.i("------init scanner", "1 ====================================");
	
	  if (scanner == null) {
		
		  if (deviceList != null && deviceList.size() != 0) {
			
			  if (barcodeManager != null) {
				  // If barcodeManager is null here, scanner stays null and the failure is only
				  // logged below.
				  scanner = barcodeManager.getDevice(deviceList.get(defaultIndex));
			  }
			
			  Log.i("------init scanner", "scanner is set to ==================================== " + (scanner == null ? null : scanner.getScannerInfo().getFriendlyName()));
		
			  if (scanner != null) {
				
				  scanner.addDataListener(this);
				  scanner.addStatusListener(this);
				
				  try {
					  scanner.enable();
				  }
				  catch (ScannerException e) {
					  Log.i("------init scanner", "==========ENABLING FAILED=========");
					  // A scanner that cannot be enabled is released and cleared right away, so a
					  // later init can retry from a null scanner.
					  deInitScanner();
					  e.printStackTrace();
				  }
			
			  }
			  else {
				  Log.i("------init scanner", "==========FAILED=========");
			  }
		  }
	  }
  }
  
  /**
   * Turns on the symbologies and UPC options on the Zebra scanner and pushes the config back with
   * setConfig. onStatus calls this on every IDLE, so the config is reapplied before each read.
   */
  private void setDecoders() {
	
	  Log.i("------set decoders", "1 ====================================");
	
	  if (scanner != null) {
		
		  try {
			
			  ScannerConfig config = scanner.getConfig();
			
			  // Set EAN8
			  config.decoderParams.ean8.enabled = true;
			
			  // Set EAN13
			  config.decoderParams.ean13.enabled = true;
			
			  //Set Code39
			  config.decoderParams.code39.enabled = true;
			
			  //Set Code128
			  config.decoderParams.code128.enabled = true;
			
			  //UPC
			
			  config.decoderParams.upce0.enabled = true;
			  // UPC-E is set to report its check digit and the system character, which gives the
			  // digit trimming in onData the full code to work on.
			  config.decoderParams.upce1.enabled = true;
			  config.decoderParams.upce0.reportCheckDigit = true;
			  config.decoderParams.upce1.reportCheckDigit = true;
			  config.decoderParams.upce0.preamble = ScannerConfig.Preamble.SYS_CHAR;
			  config.decoderParams.upce1.preamble = ScannerConfig.Preamble.SYS_CHAR;
			
			  config.decoderParams.upca.enabled = true;
			  config.decoderParams.upca.reportCheckDigit = true;
			
			  config.decoderParams.gs1DatabarExp.enabled = true;
			  config.decoderParams.gs1Databar.enabled = true;
			
			  config.decoderParams.codaBar.enabled = true;
			  config.decoderParams.aztec.enabled = true;

			  config.decoderParams.code11.enabled = true;
			  config.decoderParams.code93.enabled = true;
			
			  config.decoderParams.dataMatrix.enabled = true;
			
			  config.decoderParams.msi.enabled = true;
			
			  config.decoderParams.qrCode.enabled = true;
			
			  // An empty feedback URI mutes the scanner's own decode sound, leaving playFeedback
			  // as the only audible cue.
			  config.scanParams.decodeAudioFeedbackUri = "";
			
			  // Changes made to config take effect only once this call returns without
			  // ScannerException. A failure leaves the previous decoder settings in place.
			  scanner.setConfig(config);
		
		  }
		  catch (ScannerException e) {
			  e.printStackTrace();
		  }
	  }
  }
  
  /**
   * Only the IDLE state acts; the other states are just logged. The scanner returns to IDLE after
   * each read completes, so this handler is what re-arms the scanner for the next trigger pull.
   */
  @Override
  public void onStatus(StatusData statusData) {
	  Log.i("------on status", "1 ====================================");
	
	  switch (statusData.getState()) {

		  case ERROR:
			  Log.i("------on status", "error ====================================");
			  break;

		  case WAITING:
			  Log.i("------on status", "waiting ====================================");
			  break;

		  case SCANNING:
			  Log.i("------on status", "scanning ====================================");
			  break;

		  case DISABLED:
			  Log.i("------on status", "disabled ====================================");
			  break;

		  case IDLE:
			  // set trigger type
			  scanner.triggerType = Scanner.TriggerType.HARD;
			
			  // The hard trigger makes a pending read wait for the physical button. isReadPending
			  // stops a second read being queued when IDLE arrives while one is still outstanding.
			  setDecoders();
			
			  if (!scanner.isReadPending()) {
				  try {
					  scanner.read();
				  }
				  catch (ScannerException e) {
					  e.printStackTrace();
				  }
			  }
			
			  break;

		  default:

			  Log.i("------on status", "DEFAULT ====================================");

			  break;
	  }
  }
  
  /**
   * Reacts only when the device that changed matches the first entry of deviceList by friendly
   * name. A connect builds the scanner and a disconnect tears it down, under lock.
   */
  @Override
  public void onConnectionChange(ScannerInfo scannerInfo, BarcodeManager.ConnectionState connectionState) {
	  Log.i("------connection change", "1 ====================================");
	
	  String barcodeManagerName = scannerInfo.getFriendlyName();
	
	  // Get active pre-configured scanner
	  String scannerName = "";
	
	  if (deviceList != null && deviceList.size() != 0) {
		  scannerName = deviceList.get(scannerIndex).getFriendlyName();
	  }
	
	  // When deviceList is null or empty, scannerName stays "" and cannot match a real friendly
	  // name, so the event is ignored.
	  if (scannerName.equalsIgnoreCase(barcodeManagerName)) {
		
		  switch (connectionState) {
			  case CONNECTED:

				  synchronized (lock) {
					  Log.i("------connection change", "connected ====================================");
					
					  initScanner();
				  }
				
				  break;
			  case DISCONNECTED:

				  synchronized (lock) {
					  Log.i("------connection change", "disconnected ====================================");
					
					  deInitScanner();
				  }
				
				  break;
		  }
	  }
  }
  
  /**
   * Zebra decode results arrive here. Each item in a successful collection is processed
   * separately: it is classified as UPC-E or UPC-A by label type name, converted and trimmed,
   * written into the page, and followed 300 ms later by feedback.
   */
  @Override
  public void onData(ScanDataCollection scanDataCollection) {

	  Log.i("------onData", "1 ====================================");

	  // Results other than SUCCESS are dropped without any feedback.
	  if ((scanDataCollection != null) && (scanDataCollection.getResult() == ScannerResults.SUCCESS)) {
		  ArrayList<ScanDataCollection.ScanData> scanData = scanDataCollection.getScanData();
		
		  for (ScanDataCollection.ScanData data : scanData) {
			
			  // The check is made for every item, so a page without scanItem shows the toast once
			  // for each decoded item.
			  if (!scannerDisabled) {
				
				  Log.i("**** onBarcodeEvent", "Start-------------------");

				  String type = data.getLabelType().name(); //UPCE0, EAN13, EAN8
				  String codeValue = data.getData();

				  final String finalFormValue;

				  Log.i("**** onBarcodeEvent", "barcode type: " + type);
				  Log.i("**** onBarcodeEvent", "barcode data: " + codeValue);

				
				  //default values for flags
				  boolean isUpce = false;
				  boolean isUpca = false;
				
				  if (type.equals("UPCE0") || type.equals("UPCE1")) {
					  isUpce = true;
				  }
				  Log.i("**** onBarcodeEvent", "checking for UPCE by length");
				  if (type.equals("UPCE0") || type.equals("UPCE1") && codeValue.length() < 9) {
					  isUpce = true;
				  }
				
				  Log.i("**** onBarcodeEvent", "checking for UPCA by length");
				  if (type.equals("UPCA") && codeValue.length() > 9) {
					  isUpca = true;
				  }
				
				  // Expansion applies only to UPC-E. A seven-character value is padded with a
				  // leading 0 so that upcEtoA finds six digits and a check digit at positions 1 to
				  // 7.
				  if (isUpce && upceToUpca) {
					  Log.i("**** onBarcodeEvent", "expanding UPCE");
					
					  String adjCodeValue = codeValue;
					
					  if (adjCodeValue.length() == 7) {
						  adjCodeValue = "0" + adjCodeValue;
					  }
					
					  finalFormValue = upcEtoA(adjCodeValue);
				  }
				  else {
					  Log.i("**** onBarcodeEvent", "either not a UPCE, or expansion was turned off");
					
					  finalFormValue = codeValue;
				  }
				  String systemDigitFormValue = "";
				  String checkDigitFormValue = "";
				
				  // Check digit removal comes before system digit removal, and both act on the
				  // running result. For example, UPC-A 012345678905 with both options on becomes
				  // 01234567890 and then 1234567890.
				  if (isUpca && upcaCheckDigit) {
					  Log.i("**** onBarcodeEvent", "chopping UPCA check digit");
					
					  checkDigitFormValue = finalFormValue.substring(0, finalFormValue.length()-1);
				  }
				  else {
					  checkDigitFormValue = finalFormValue;
				  }
				  // A converted UPC-E is trimmed as a UPC-E, not as a UPC-A, because isUpca is set
				  // only from the label type. Both UPC-E options therefore apply to the expanded
				  // 12 digits.
				  if (isUpce && upceCheckDigit) {
					  Log.i("**** onBarcodeEvent", "chopping UPCE check digit");
					
					  checkDigitFormValue = checkDigitFormValue.substring(0, checkDigitFormValue.length()-1);
				  }
			
				  if ((isUpca) && upcaSystemDigit) {
					  Log.i("**** onBarcodeEvent", "chopping UPCA system digit");
					
					  systemDigitFormValue = checkDigitFormValue.substring(1, checkDigitFormValue.length());
				  }
				  else {
					  systemDigitFormValue = checkDigitFormValue;
				  }
				  if ((isUpce) && upceSystemDigit) {
					  Log.i("**** onBarcodeEvent", "chopping UPCE system digit");
					
					  systemDigitFormValue = systemDigitFormValue.substring(1, systemDigitFormValue.length());
				  }
				
				  //make sure any quoted barcodes are escaped
				  final String escapedFormValue = systemDigitFormValue.replace("\\", "\\\\").replace("'", "\\'");
				
				  // Both scripts run on the UI thread, as WebView requires. The first fills the
				  // field inside single quotes, which is why the value was escaped with
				  // backslashes before quotes; quotes first would double the added backslashes,
				  // for example turning a'b into a\\'b instead of a\'b. The second tries
				  // lookUpItem, then buttonSubmit, then a plain form submit.
				  webView.post(new Runnable() {
					  @Override
					  public void run() {
						  webView.evaluateJavascript(
								  "document.scanForm.scanItem.value='" + escapedFormValue + "'",
								  null);
						  webView.evaluateJavascript(
								  "try { lookUpItem(1,document.scanForm); } catch (err) { try { buttonSubmit(document.scanForm); } catch (errtwo) { document.scanForm.submit();}}",
								  null);
					  }
				  });
				
				  // The feedback is delayed 300 ms on the main-thread handler. If the page raises
				  // a JS alert within that window, onJsAlert sets alertCaught and playFeedback
				  // picks the alert pattern.
				  new Thread(new Runnable() {
					  @Override
					  public void run() {
						
						  handler.postDelayed(new Runnable() {
							  @Override
							  public void run() {
							
								  //run beep and or vibrate
								  playFeedback();
							
							  }
						  }, 300);
					
					  }
				  }).start();
			  }
			  else {				
				  // The toast must be shown on the UI thread, and posting through the WebView puts
				  // it there whichever thread delivered the scan data.
				  webView.post(new Runnable() {
					  @Override
					  public void run() {
						  Toast.makeText(mContext, "Scanner cannot be used on this page", Toast.LENGTH_SHORT).show();
					  }
				  });
			  }
		  }
	  }
  }
  
  /**
   * Called when EMDK closes the manager. Releasing and clearing it stops resumeZebraScanner and
   * the teardown methods from using a dead manager.
   */
  @Override
  public void onClosed() {
	  Log.i("------onClosed", "1 ====================================");
	
	  if (emdkManager != null) {
		  // Release all the resources
		  emdkManager.release();
		  emdkManager = null;
	  }
  }
  
  /**
   * Gives back only the barcode feature, keeping emdkManager open so that onResume can fetch a new
   * BarcodeManager.
   */
  private void deInitBarcodeManager() {
	  if (emdkManager != null) {
		  emdkManager.release(EMDKManager.FEATURE_TYPE.BARCODE);
	  }
  }
  
  /**
   * Expects emdkManager to be set, because getInstance is called on it directly. Both callers
   * reach this only after emdkManager has been assigned.
   */
  private void initBarcodeManager() {
	  Log.i("------initBarcodeManager", "1 ====================================");
	
	  barcodeManager = (BarcodeManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
	
	  // Add connection listener
	  if (barcodeManager != null) {
		  barcodeManager.addConnectionListener(this);
	  }
  }
  
  /**
   * Undoes initScanner in reverse order: it cancels any pending read, removes both listeners, then
   * disables and releases. Any exception is caught so that scanner is still cleared, and a later
   * initScanner can start fresh.
   */
  private void deInitScanner() {
	  Log.i("------deInitScanner", "1 ====================================");
	
	  if (scanner != null) {
		
		  try {
			
			  scanner.cancelRead();
			  scanner.removeDataListener(this);
			  scanner.removeStatusListener(this);
			  scanner.disable();
			  scanner.release();
		
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
		
		  scanner = null;
	  }
  }
  //END ZEBRA CODE ====================================================
  
  //START HONEYWELL CODE ====================================================
  @Override
  public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
	
  }
  
  /**
   * Failed Honeywell reads are not reported to the page or the user. The trigger callback above is
   * also empty, because the reader runs in autoControl trigger mode.
   */
  @Override
  public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
	
  }
  
  /**
   * Honeywell setup is asynchronous: the orientation is set at once, while claiming the reader and
   * applying properties happen later in the AidcManager callback.
   */
  private void loadHoneywellScanner() {
	
	  Log.i("------load scanner", "1 ====================================");
	
	  // The callback owns replacing manager and barcodeReader. Closing the old pair first stops
	  // readers piling up across the load in onCreate and the load in each onResume.
	  AidcManager.create(this, new AidcManager.CreatedCallback() {
		  @Override
		  public void onCreated(AidcManager aidcManager) {
			  // Each resume loads again, so the reader and manager of the earlier load are closed first.
			  if (barcodeReader != null) {
				  barcodeReader.close();
			  }
			  if (manager != null) {
				  manager.close();
			  }
			  manager = aidcManager;
			  barcodeReader = manager.createBarcodeReader();

			  try {

				  // If claim throws, the remaining property calls are skipped, but the listener
				  // below is still added.
				  if (barcodeReader != null) {
					  Log.d("honeywellscanner: ", "barcodereader not claimed in OnCreate()");
					  barcodeReader.claim();
				  }

				  // autoControl lets the reader drive scanning from the hardware trigger, so
				  // nothing in this class calls a decode method itself.
				  barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");

				  Map<String, Object> properties = new HashMap<String, Object>();
				  // The reader's own good-read notification is switched off, so the scan feedback
				  // comes only from playFeedback, the same as on Zebra.
				  properties.put("NTF_GOOD_READ_ENABLED", false);
				  // Set Symbologies On/Off
				  properties.put("DEC_CODE128_ENABLED", true);
				  properties.put("DEC_GS1_128_ENABLED", true);
				
				  properties.put("DEC_QR_ENABLED", true);
				  properties.put("DEC_CODE39_ENABLED", true);
				  properties.put("DEC_DATAMATRIX_ENABLED", true);
				  properties.put("DEC_EAN13_ENABLED", true);
				  properties.put("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
				  properties.put("DEC_AZTEC_ENABLED", true);
				  properties.put("DEC_CODABAR_ENABLED", true);
				  properties.put("DEC_I25_ENABLED", true);
				  properties.put("DEC_PDF417_ENABLED", true);
				
				  properties.put("DEC_UPCE0_ENABLED", true);
				  properties.put("DEC_UPCE1_ENABLED", true);
				  properties.put("DEC_UPCE_CHECK_DIGIT_TRANSMIT", true);
				  properties.put("DEC_UPCA_ENABLE", true);
				  properties.put("DEC_UPCA_CHECK_DIGIT_TRANSMIT", true);
				  properties.put("DEC_MSI_ENABLED", true);
				  properties.put("DEC_EAN8_ENABLED", true);
					
				  properties.put("DEC_C128_ISBT_ENABLED", true);
				properties.put("DEC_C128_SHORT_MARGIN", "full");
				  
				  properties.put("DEC_EAN8_CHECK_DIGIT_TRANSMIT", true);
				  
				  properties.put("DEC_CODE39_MAX_LENGTH", 48);
				
				  properties.put("DEC_WINDOW_MODE", true);
				
				  // Set to report bad read
				  properties.put("NTF_BAD_READ_ENABLED", true);
				
				  // The whole map is applied in one call. An unsupported key raises
				  // UnsupportedPropertyException and shows the properties toast, leaving the
				  // reader with whatever it accepted.
				  barcodeReader.setProperties(properties);
			  }
			  catch (UnsupportedPropertyException e) {
				  Toast.makeText(WebViewActivity.this, "Failed to apply properties", Toast.LENGTH_SHORT).show();
			  }
			  catch (ScannerUnavailableException e) {
				  Toast.makeText(WebViewActivity.this, "Failed to claim scanner", Toast.LENGTH_SHORT).show();
			  }

			  // register bar code event listener
			  barcodeReader.addBarcodeListener(WebViewActivity.this);
		  }
	  });

	  // Portrait is set again here because the Zebra loader may have changed the orientation.
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
  //END HONEYWELL CODE ====================================================
  
  //START BASE CODE ===========================================================================
  private void loadUrlInWebView(String url) {
	
	  // The WebView is looked up and its clients replaced on every load, which is harmless for the
	  // same view and keeps MyWebViewClient's gating in place after an onResume reload.
	  webView = findViewById(R.id.webView);
	
	  webView.setWebViewClient(new MyWebViewClient());

	  //remember that the page raised a JS alert, so the scan feedback can differ
	  webView.setWebChromeClient(new WebChromeClient() {
		  // Only sets the flag. Returning the default handling lets the page's alert still show
		  // normally.
		  @Override
		  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			  alertCaught = true;
			  return super.onJsAlert(view, url, message, result);
		  }
	  });
	
	  // JavaScript must be on for the scanItem scripts, the select2 call and the HTML check. DOM
	  // storage is enabled for the page's own use.
	  webView.getSettings().setJavaScriptEnabled(true);
	  webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setDomStorageEnabled(true);
	
	  if (url != null) {
		  Log.i("WHERE TO?", "URL: " + url);
	  }
	  else {
		  Log.i("WHERE TO?", "URL: NULL!!!!!!!!!!");
	  }
	
	  // A null url is only logged before loading, because the log branch above handles null
	  // separately.
	  webView.loadUrl(url);
  }
  
  /**
   * Honeywell decode results arrive here. The code id E marks UPC-E and c marks UPC-A, the latter
   * only when longer than nine characters. The value then goes through the same expansion,
   * trimming, escaping, JavaScript and delayed feedback steps as the Zebra path.
   */
  @Override
  public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
	  if (!scannerDisabled) {
		
		  Log.i("**** onBarcodeEvent", "Start-------------------");
		
		  String value = barcodeReadEvent.getBarcodeData();
		  String type = barcodeReadEvent.getCodeId();
		
		  final String finalFormValue;
		
		  Log.i("**** onBarcodeEvent", "barcode type: " + barcodeReadEvent.getCodeId());
		  Log.i("**** onBarcodeEvent", "barcode data: " + barcodeReadEvent.getBarcodeData());
		  Log.i("**** onBarcodeEvent", "barcode aim ID: " + barcodeReadEvent.getAimId());
		
		  //default values for flags
		  boolean isUpce = false;
		  boolean isUpca = false;
		
		  if (type.equals("E")) {
			  isUpce = true;
		  }
			Log.i("**** onBarcodeEvent", "checking for UPCE by length");
		  if (type.equals("E") && value.length() < 9) {
			  isUpce = true;
		  }
		
			Log.i("**** onBarcodeEvent", "checking for UPCA by length");
		  if (type.equals("c") && value.length() > 9) {
			  isUpca = true;
		  }
		
		  if (isUpce && upceToUpca) {
			  Log.i("**** onBarcodeEvent", "expanding UPCE");
			
			  // Here value itself is padded, not a copy, so for a seven-character UPC-E the later
			  // log lines and trimming see the padded form.
			  if (value.length() == 7) {
				  value = "0" + value;
			  }
			
			  finalFormValue = upcEtoA(value);
		  }
		  else {
			  Log.i("**** onBarcodeEvent", "either not a UPCE, or expansion was turned off");
			
			  finalFormValue = value;
		  }
		  String systemDigitFormValue = "";
		  String checkDigitFormValue = "";
		
		  // For a UPC-A that is trimmed, the value must have at least one character for the check
		  // digit cut and one more for the system digit cut; the length test above guarantees ten
		  // or more.
		  if (isUpca && upcaCheckDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCA check digit");
			
			  checkDigitFormValue = finalFormValue.substring(0, finalFormValue.length()-1);
		  }
		  else {
			  checkDigitFormValue = finalFormValue;
		  }
		  if (isUpce && upceCheckDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCE check digit");
			
			  checkDigitFormValue = checkDigitFormValue.substring(0, checkDigitFormValue.length()-1);
		  }
		
		  if ((isUpca) && upcaSystemDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCA system digit");
			
			  systemDigitFormValue = checkDigitFormValue.substring(1, checkDigitFormValue.length());
		  }
		  else {
			  systemDigitFormValue = checkDigitFormValue;
		  }
		  if ((isUpce) && upceSystemDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCE system digit");
			
			  systemDigitFormValue = systemDigitFormValue.substring(1, systemDigitFormValue.length());
		  }
		
		  //make sure any quoted barcodes are escaped
		  final String escapedFormValue = systemDigitFormValue.replace("\\", "\\\\").replace("'", "\\'");
		
		  // Filling the field and submitting happen in one posted block, so the submit always sees
		  // the value just written.
		  webView.post(new Runnable() {
			  @Override
			  public void run() {
				  webView.evaluateJavascript(
						  "document.scanForm.scanItem.value='" + escapedFormValue + "'",
						  null);
				  webView.evaluateJavascript(
						  "try { lookUpItem(1,document.scanForm); } catch (err) { try { buttonSubmit(document.scanForm); } catch (errtwo) { document.scanForm.submit();}}",
						  null);
			  }
		  });
		
		  // The extra thread only schedules work on handler, which belongs to the main thread, so
		  // playFeedback itself runs on the main thread.
		  new Thread(new Runnable() {
			  @Override
			  public void run() {
				
				  handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						
						  //run beep and or vibrate
						  playFeedback();
						
					  }
				  }, 300);
			
			  }
		  }).start();
	  }
	  else {		
		  // A scan on a page without scanItem is rejected with a toast and no feedback tone.
		  webView.post(new Runnable() {
			  @Override
			  public void run() {
				  Toast.makeText(mContext, "Scanner cannot be used on this page", Toast.LENGTH_SHORT).show();
			  }
		  });
	  }
  }
  //END BASE CODE ===========================================================================
  
  //START GENERAL FUNCTIONS =================================================================
  //==========================================================================================
  private boolean scannerDisabled = true;

  //true = UPCA check digit removed
  private boolean upcaCheckDigit = false;
  //true = system digit removed
  private boolean upcaSystemDigit = false;
  //true = UPCE check digit removed
  private boolean upceCheckDigit = false;
  //true = system digit removed
  private boolean upceSystemDigit = false;
  //true = convert e to a
  private boolean upceToUpca = false;
  //true = disable MSI check digit
  private boolean disableMsiCheckDigit = false;
  // true == yes, play beep
  private boolean beepOnScan = false;
  //true == yes, turn on vibrator
  private boolean vibrateOnScan = false;
  //true == don't use search on select lists
  private boolean disableListSearch = false;
  
  /**
   * Set by onJsAlert, and cleared by onPageFinished and at the end of every playFeedback, so it
   * covers only alerts that happen between one scan's feedback and the next.
   */
  private boolean alertCaught = false;
  
  /**
   * Created while the activity is built on the main thread, so every runnable posted to it,
   * including the tone stops, runs there.
   */
  private Handler handler = new Handler();
  
  /**
   * Picks one of two feedback patterns: a long alert tone and a triple buzz if a JS alert was
   * caught since the last reset, otherwise a short beep and a single buzz. Each half is gated by
   * the beepOnScan and vibrateOnScan settings.
   */
  private void playFeedback() {
	  if (alertCaught) {
		  Log.i("##### MyWebViewClient", "BOOOOOOOOOOOOOOOOOOOOOOPPPPPPPPP");
		
		  if (beepOnScan) {
			  try {
				  // A new ToneGenerator is made for each scan and released by the delayed runnable
				  // after the tone is stopped. A constructor failure is caught and only logged.
				  final ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			
				  tg.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD);
				
				  // Using a handler to stop the tone after 750 ms
				  handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						  if (tg != null) {
							  tg.stopTone();
							  tg.release();
						  }
					  }
				  }, 750);
				
				
			  }
			  catch (Exception e) {
				  Log.i("##### MyWebViewClient", "exception thrown while playing tone");
			  }
		  }
		
		  if (vibrateOnScan) {
			  Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			
			  // The pattern is wait 0 ms, then on 125 ms, off 125 ms, on 125 ms, off 125 ms and on
			  // 125 ms, giving three buzzes. A repeat index of -1 plays it once.
			  long[] buzzPattern = {0,125,125,125,125,125};
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				  // The VibrationEffect form is used from Oreo, and the older long-array overload
				  // otherwise.
				  v.vibrate(VibrationEffect.createWaveform(buzzPattern, -1));
			  } else {
				  v.vibrate(buzzPattern, -1);
			  }
		  }
	  }
	  else {
		  Log.i("##### MyWebViewClient", "BEEEEEEEEEEEEEEEEEEEEEEEEEEEEEPPPPPPP");
		
		  if (beepOnScan) {
			  Log.i("**** onBarcodeEvent", "BEEEEEEEEEEEEEEEEEEEEPPPPPPPPP~~~~~~~~~~~~");
			  try {
				  // The plain beep is stopped and released after 35 ms. The alert tone above runs
				  // for 750 ms.
				  final ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			
				  tg.startTone(ToneGenerator.TONE_PROP_BEEP);
				
				  // Using a handler to stop the tone after 35 ms
				  handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {
						  if (tg != null) {
							  tg.stopTone();
							  tg.release();
						  }
					  }
				  }, 35);
				
				
			  }
			  catch (Exception e) {
				  Log.i("##### MyWebViewClient", "exception thrown while playing tone");
			  }
		  }
		
		  if (vibrateOnScan) {
			  Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			  // Vibrate for 500 milliseconds
			
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				  // A single 500 ms buzz at default strength for a scan that raised no alert.
				  v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
			  } else {
				  v.vibrate(500);
			  }
		  }
	  }
		
	  // Resetting here means an alert counts toward the feedback of one scan only.
	  alertCaught = false;
  }
  
  /**
   * Returns the single character of Str at index charPos as a String. An index at or past the end
   * makes substring throw StringIndexOutOfBoundsException.
   */
  private String digitAt(String UPC, int charPos, String Str) {
	  return Str.substring(charPos).substring(0, 1);
  }
  
  /**
   * Expands an eight-character UPC-E string (number system, six digits, check digit) to a 12-digit
   * UPC-A that always starts with 0. Input shorter than eight characters throws when reading
   * position 7.
   */
  private String upcEtoA(String upce) {
	
	  Log.i("**** onBarcodeEvent", "chopping UPCE system digit");

	  Log.i("**** onBarcodeEvent", "UPCE: " + upce);

	  //Convert to UPC-A
	  String zero = "0";
	  String upca = "";

	  // Position 0, the number system digit, is skipped; the result always uses 0 in that place.
	  String d1 = digitAt(upce,1, upce);
	  String d2 = digitAt(upce,2, upce);
	  String d3 = digitAt(upce,3, upce);
	  String d4 = digitAt(upce,4, upce);
	  String d5 = digitAt(upce,5, upce);
	  String d6 = digitAt(upce,6, upce);
	  String cd = digitAt(upce,7, upce);

	  Log.i("**** upcEtoA", "d1: " + d1);
	  Log.i("**** upcEtoA", "d2: " + d2);
	  Log.i("**** upcEtoA", "d3: " + d3);
	  Log.i("**** upcEtoA", "d4: " + d4);
	  Log.i("**** upcEtoA", "d5: " + d5);
	  Log.i("**** upcEtoA", "d6: " + d6);
	  Log.i("**** upcEtoA", "cd: " + cd);

	  // The last payload digit d6 chooses the layout. Values 0 to 4 set caseNumber, and anything
	  // else stays -1 and falls to the default layout.
	  int caseNumber = -1;

	  switch (d6) {
		  case "0": caseNumber = 0;
			  break;
		  case "1": caseNumber = 1;
			  break;
		  case "2": caseNumber = 2;
			  break;
		  case "3": caseNumber = 3;
			  break;
		  case "4": caseNumber = 4;
			  break;
	  }

	  // Cases 0 and 1 run on into case 2 because they lack break.
	  switch (caseNumber) {
		  case 0: Log.i("**** upcEtoA", "fall through");
		  case 1: Log.i("**** upcEtoA", "fall through");
		  case 2:
			  Log.i("**** upcEtoA", "case 2");//same as 0-2
			  // For example, 04252614 gives d1..d6 = 4,2,5,2,6,1 and check digit 4, producing 0 4
			  // 2 1 0000 5 2 6 4, which is 042100005264.
			  upca = zero + d1 + d2 + d6 + "0000" + d3 + d4 + d5 + cd;
			  break;
		  case 3:
			  Log.i("**** upcEtoA", "case 3");
			  // With d6 = 3, the first three digits stay together and five zeros come before d4
			  // and d5, so 01234533 becomes 012300000453.
			  upca = zero + d1 + d2 + d3 + "00000" + d4 + d5 + cd;
			  break;
		  case 4:
			  Log.i("**** upcEtoA", "case 4");
			  // With d6 = 4, four leading digits are kept and only d5 follows the five zeros, so
			  // 01234543 becomes 012340000053.
			  upca = zero + d1 + d2 + d3 + d4 + "00000" + d5 + cd;
			  break;
		  default:
			  Log.i("**** upcEtoA", "case default");
			  // For d6 from 5 to 9, five leading digits are kept and d6 sits after four zeros, so
			  // 01234565 becomes 012345000065.
			  upca = zero + d1 + d2 + d3 + d4 + d5 + "0000" + d6 + cd;
			  break;
	  }
	  return upca;
  }
  
  
  /**
   * Releases the Honeywell claim and tears down the Zebra scanner and barcode feature. onResume
   * rebuilds both, so scanners stay off while another activity, such as SettingsActivity or
   * BarcodeActivity, is in front.
   */
  @Override
  public void onPause() {
    super.onPause();
    // release the scanner claim so we don't get any scanner
    // notifications while paused.
	  
	  if (barcodeReader != null) {
		  // release() gives up the claim but keeps the reader object, which the next Honeywell
		  // load closes.
		  barcodeReader.release();
	  }
	  
	  deInitScanner();
	  deInitBarcodeManager();
  }
  
  /**
   * Final teardown: the Honeywell reader and manager are closed, and the whole EMDK manager is
   * released.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (barcodeReader != null) {
      // close BarcodeReader to clean up resources.
      barcodeReader.close();
      barcodeReader = null;
    }

    if (manager != null) {
      // close AidcManager to disconnect from the scanner service.
      // once closed, the object can no longer be used.
      manager.close();
    }
	
	  //Zebra
	  if (emdkManager != null) {
		
		  // Clean up the objects created by EMDK manager
		  emdkManager.release();
		  emdkManager = null;
	  }
  }
  
  /**
   * Releases the Honeywell claim again in case it was reclaimed. release on an unclaimed reader is
   * the same call as in onPause.
   */
  @Override
  public void onStop() {
    super.onStop();

    // the system is about to switch to another activity.
    // we should release the claimed scanner here because our
    // BarcodeReader object should not be shared between activities.
    if (barcodeReader != null) {
      barcodeReader.release();
    }
  }
  
  /**
   * Set only in the AidcManager callback, which also closes the previous instance.
   */
  private AidcManager manager;
  private BarcodeReader barcodeReader;
  /**
   * Written to the saved state together with codeValue when it is non-null.
   */
  private Uri imageUri;
  /**
   * Request code used for the CAMERA permission and checked in onRequestPermissionsResult.
   */
  private static final int REQUEST_WRITE_PERMISSION = 20;
  private static final String SAVED_INSTANCE_URI = "uri";
  private static final String SAVED_INSTANCE_RESULT = "result";
  private static final String LOG_TAG = "web view Activity";
  private BarcodeDetector detector;

  /**
   * Captured at construction for the toasts posted from scanner callbacks.
   */
  private final Context mContext = this;
  private String codeValue = "";
  private String speechValue = "";
  private Button scanButton;
  private Button settingsButton;
  
  private WebView webView;
  private String url = "";
  
  //for settings:
  private String myECRS = "";
  
  /**
   * Shows a rationale dialog first when the system says one is due. Either way it requests CAMERA
   * under REQUEST_WRITE_PERMISSION, and the answer arrives in onRequestPermissionsResult.
   */
  private static void requestWritePermission(Context context) {
    Activity activity = (Activity) context;
    // The casts assume the context is an Activity, which holds here because onCreate passes this.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
      new AlertDialog.Builder(context).setMessage("This app needs permission to use The phone Camera in order to activate the Scanner").setPositiveButton("Allow", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, REQUEST_WRITE_PERMISSION);
        }
      }).show();
    } else {
      ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, REQUEST_WRITE_PERMISSION);
    }
  }
  
  /**
   * A denied camera permission only shows a toast. The scan button still launches BarcodeActivity
   * when the device has a camera.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  Log.i(LOG_TAG, "REQUEST RESULT");
	  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	  // Only REQUEST_WRITE_PERMISSION is checked. An empty grantResults, as from a cancelled
	  // request, counts as denied.
	  if (requestCode == REQUEST_WRITE_PERMISSION) {
		  if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			  //Denied Permission
			  Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
		  }
	  }
  }
  
  /**
   * Only request code 2 with RESULT_OK and a non-null intent is handled. The extras scanData and
   * barcodeType are passed on to processBarcode.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
    Log.i(LOG_TAG, "ACTIVITY RESULT");
    if (requestCode == 2) {
	    Log.i("FIND ME 1","============================================");
      if (resultCode == RESULT_OK) {
	      if (returnedIntent != null) {
		      Log.i("FIND ME 2","==================== scan data ========================" + returnedIntent.getExtras().getString("scanData"));
		
		      Log.i("FIND ME 4","============================================ " + returnedIntent.getExtras().getString("barcodeType"));

		      // getExtras() is read directly, so the returned intent is expected to carry extras.
		      processBarcode(returnedIntent.getExtras().getString("scanData"), returnedIntent.getExtras().getString("barcodeType"));
	      }
      }
    }
  }
  
  /**
   * Runs camera scan results through the same pipeline as the hardware scanners. The type string
   * 1024 is treated as UPC-E and 512 as UPC-A, the latter only when the value has more than nine
   * characters.
   */
  private void processBarcode(String codeValue, String type) {
	  Log.i("------onData", "1 ====================================");
	
	  if (!scannerDisabled) {
		
		  Log.i("**** onBarcodeEvent", "Start-------------------");

		  final String finalFormValue;

		  Log.i("**** onBarcodeEvent", "barcode type: " + type);
		  Log.i("**** onBarcodeEvent", "barcode data: " + codeValue);

		  //default values for flags
		  boolean isUpce = false;
		  boolean isUpca = false;

		  // A null type would throw on equals, so callers must pass the barcodeType extra.
		  if (type.equals("1024")) {
			  isUpce = true;
		  }
		  Log.i("**** onBarcodeEvent", "checking for UPCE by length");
		  if (type.equals("1024") && codeValue.length() < 9) {
			  isUpce = true;
		  }

		  Log.i("**** onBarcodeEvent", "checking for UPCA by length");
		  if (type.equals("512") && codeValue.length() > 9) {
			  isUpca = true;
		  }

		  if (isUpce && upceToUpca) {
			  Log.i("**** onBarcodeEvent", "expanding UPCE");

			  String adjCodeValue = codeValue;

			  // The padding goes into a copy, so the codeValue parameter and its log line keep the
			  // value as scanned.
			  if (adjCodeValue.length() == 7) {
				  adjCodeValue = "0" + adjCodeValue;
			  }

			  finalFormValue = upcEtoA(adjCodeValue);
		  }
		  else {
			  Log.i("**** onBarcodeEvent", "either not a UPCE, or expansion was turned off");

			  finalFormValue = codeValue;
		  }
		  String systemDigitFormValue = "";
		  String checkDigitFormValue = "";

		  if (isUpca && upcaCheckDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCA check digit");

			  checkDigitFormValue = finalFormValue.substring(0, finalFormValue.length()-1);
		  }
		  else {
			  checkDigitFormValue = finalFormValue;
		  }
		  if (isUpce && upceCheckDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCE check digit");

			  checkDigitFormValue = checkDigitFormValue.substring(0, checkDigitFormValue.length()-1);
		  }

		  if ((isUpca) && upcaSystemDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCA system digit");

			  systemDigitFormValue = checkDigitFormValue.substring(1, checkDigitFormValue.length());
		  }
		  else {
			  systemDigitFormValue = checkDigitFormValue;
		  }
		  if ((isUpce) && upceSystemDigit) {
			  Log.i("**** onBarcodeEvent", "chopping UPCE system digit");

			  systemDigitFormValue = systemDigitFormValue.substring(1, systemDigitFormValue.length());
		  }

		  //make sure any quoted barcodes are escaped
		  final String escapedFormValue = systemDigitFormValue.replace("\\", "\\\\").replace("'", "\\'");

		  // This runs after BarcodeActivity returns, once the WebView is back in front, so the
		  // field and submit act on the page that was showing when the scan started.
		  webView.post(new Runnable() {
			  @Override
			  public void run() {
				  webView.evaluateJavascript(
						  "document.scanForm.scanItem.value='" + escapedFormValue + "'",
						  null);
				  webView.evaluateJavascript(
						  "try { lookUpItem(1,document.scanForm); } catch (err) { try { buttonSubmit(document.scanForm); } catch (errtwo) { document.scanForm.submit();}}",
						  null);
			  }
		  });

		  // Delayed by the same 300 ms as the hardware paths, so a JS alert raised by lookUpItem
		  // can still select the alert feedback.
		  new Thread(new Runnable() {
			  @Override
			  public void run() {

				  handler.postDelayed(new Runnable() {
					  @Override
					  public void run() {

						  //run beep and or vibrate
						  playFeedback();

					  }
				  }, 300);

			  }
		  }).start();
		
	  }
	  else {
		  // scannerDisabled was set to false by the scan button before launch, so this branch is
		  // taken only if a page load in between reset it.
		  webView.post(new Runnable() {
			  @Override
			  public void run() {
				  Toast.makeText(mContext, "Scanner cannot be used on this page", Toast.LENGTH_SHORT).show();
			  }
		  });
	  }
  }

  /**
   * Saves the image URI and the last code value under SAVED_INSTANCE_URI and
   * SAVED_INSTANCE_RESULT, but only when imageUri is set. Nothing is written otherwise.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Log.i(LOG_TAG, "SAVE");
    if (imageUri != null) {
      outState.putString(SAVED_INSTANCE_URI, imageUri.toString());
      outState.putString(SAVED_INSTANCE_RESULT, this.codeValue);
      Log.i(LOG_TAG, this.codeValue);
    }
    super.onSaveInstanceState(outState);
  }
  //END GENERAL FUNCTIONS ===================================================================
}
