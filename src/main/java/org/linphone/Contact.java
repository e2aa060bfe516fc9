package org.linphone;

import android.net.Uri;

import java.io.Serializable;

/**
 * A contact of the phone's address book, as found by ContactsManager. Serializable so that it can
 * travel in a Bundle; the photo is kept as its URI string.
 */
public class Contact implements Serializable {
    private final String id;
    private final String name;
    private final String photoUri;

    public Contact(String id, String name, Uri photoUri) {
        this.id = id;
        this.name = name;
        this.photoUri = photoUri == null ? null : photoUri.toString();
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPhotoUri() {
        return photoUri == null ? null : Uri.parse(photoUri);
    }
}
