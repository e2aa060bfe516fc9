/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface Address {
    String getUsername();

    String getDisplayName();

    String getDomain();

    String asString();

    String asStringUriOnly();
}
