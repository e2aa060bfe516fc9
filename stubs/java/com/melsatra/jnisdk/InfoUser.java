/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.jnisdk;

import java.io.Serializable;

public class InfoUser implements Serializable {
    public String userName;

    @Override
    public String toString() {
        return "InfoUser{userName=" + userName + "}";
    }
}
