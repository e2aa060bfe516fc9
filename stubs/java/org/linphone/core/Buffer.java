/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/** File-transfer buffer; the stand-in carries text messages only. */
public interface Buffer {
}
