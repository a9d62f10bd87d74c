/*
 * Holds the app version, device info and event name that TrackingService sends as a request body.
 */
package io.belladex.beerinba.tracking;

public class AppEvent {

    private String appVersion;
    private DeviceInfo deviceInfo;
    private String event;

    public AppEvent(String appVersion, DeviceInfo deviceInfo, String event) {
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
        this.event = event;
    }
}
