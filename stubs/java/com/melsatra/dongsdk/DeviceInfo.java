/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public int dwDeviceID;
    public String deviceName;
    public boolean isOnline;
    public int alarmTye;
    public String msg;

    @Override
    public String toString() {
        return "DeviceInfo{dwDeviceID=" + dwDeviceID + ", deviceName=" + deviceName + ", isOnline=" + isOnline
                + ", alarmTye=" + alarmTye + ", msg=" + msg + "}";
    }
}
