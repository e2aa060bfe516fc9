/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.configuration;

import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.jnisdk.InfoUser;

/** The signed-in Dong user and the device last chosen, shared between screens. */
public final class DongConfiguration {
    public static InfoUser mUserInfo;
    public static DeviceInfo mDeviceInfo;

    private DongConfiguration() {
    }
}
