// Stand-in for the Honeywell scanner SDK's UnsupportedPropertyException, which only the device has and no registry
// serves: a reader property the scanner does not support.
package com.honeywell.aidc;

public class UnsupportedPropertyException extends Exception {
}
