/* Stand-in for the linphone mediastreamer2 Java helpers (org.linphone.mediastream; not served by any registry): only the members this app calls. */
package org.linphone.mediastream;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Version {
    public static final int API05_ECLAIR_20 = 5;

    private Version() {
    }

    public static boolean sdkStrictlyBelow(int apiLevel) {
        return Build.VERSION.SDK_INT < apiLevel;
    }

    /** The ABIs the device supports, best first. */
    public static List<String> getCpuAbis() {
        List<String> abis = new ArrayList<>();
        if (Build.SUPPORTED_ABIS != null) {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        }
        if (abis.isEmpty()) {
            abis.add(Build.CPU_ABI);
        }
        return abis;
    }
}
