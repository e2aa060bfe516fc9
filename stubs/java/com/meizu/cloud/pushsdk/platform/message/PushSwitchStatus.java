/* Stand-in for the Meizu (Flyme) push SDK (com.meizu.cloud.pushsdk; not served by any registry): only the members this app calls. */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
}
