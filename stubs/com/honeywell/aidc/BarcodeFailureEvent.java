// Stand-in for the Honeywell scanner SDK's BarcodeFailureEvent, which only the device has and no registry
// serves: a read that failed to decode, the type alone, since the app reads nothing from it.
package com.honeywell.aidc;

public class BarcodeFailureEvent {
}
