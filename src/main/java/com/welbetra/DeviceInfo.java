/*
 * Plain holder for one device's identifiers (unique id, IMSI, serial and device id) plus a
 * timestamp and a checksum. Every field has a setter, and every field except the checksum has a
 * getter.
 */
package com.welbetra;

public class DeviceInfo {

    private String uniqueId;
    private String imsi;
    /**
     * Milliseconds as a long. The Adler-32 checksum in DeviceIdProviderTest takes it in as its
     * decimal string.
     */
    private long timestamp;
    private String serial;
    private String deviceId;
    /**
     * Written only through setChecksum.
     */
    private long checksum;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }
}
