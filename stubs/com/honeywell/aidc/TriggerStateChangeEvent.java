// Stand-in for the Honeywell scanner SDK's TriggerStateChangeEvent, which only the device has and no registry
// serves: a press or release of the trigger, the type alone, since the app reads nothing from it.
package com.honeywell.aidc;

public class TriggerStateChangeEvent {
}
