/*
 * Resolves a SIP address to a contact in the address book. findContactWithAddress builds
 * user@domain and queries the Data table for SIP address rows. Only if nothing matches does it
 * fall back to PhoneLookup on the user part. Both paths share firstContact, which takes the first
 * row's id and name and builds the contact's photo URI from that id.
 */
package org.linphone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.linphone.core.Address;

/**
 * Looks up the phone's address book for the contact behind a SIP address: first by SIP address
 * (user@domain), then by the user part as a phone number.
 */
public class ContactsManager {
    private static ContactsManager instance;

    private ContactsManager() {
    }

    public static synchronized ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    public Contact findContactWithAddress(ContentResolver contentResolver, Address address) {
        // A null resolver, address or user part ends the lookup with null before any query runs.
        if (contentResolver == null || address == null || address.getUsername() == null) {
            return null;
        }
        // For user 1001 and domain d this gives 1001@d.
        String sipAddress = address.getUsername() + "@" + address.getDomain();
        Contact contact = findBySipAddress(contentResolver, sipAddress);
        if (contact == null) {
            contact = findByPhoneNumber(contentResolver, address.getUsername());
        }
        return contact;
    }

    private Contact findBySipAddress(ContentResolver resolver, String sipAddress) {
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME};
        String selection = ContactsContract.Data.MIMETYPE + "=? AND "
                + ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS + " IN (?,?)";
        // The IN list matches the address both with and without the sip: prefix, and the MIME type
        // limits the query to SIP address rows.
        String[] args = {ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, sipAddress, "sip:" + sipAddress};
        return firstContact(resolver, ContactsContract.Data.CONTENT_URI, projection, selection, args);
    }

    private Contact findByPhoneNumber(ContentResolver resolver, String number) {
        // Uri.encode escapes characters such as + or # so that the number stays a single path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
        return firstContact(resolver, uri, projection, null, null);
    }

    private Contact firstContact(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] args) {
        Cursor c = null;
        try {
            c = resolver.query(uri, projection, selection, args, null);
            if (c != null && c.moveToFirst()) {
                // Column 0 is the contact id and column 1 the display name, in projection order.
                // For the Data query the id comes from CONTACT_ID, and for PhoneLookup from _ID.
                long id = c.getLong(0);
                String name = c.getString(1);
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                // The photo URI is built whether or not the contact has a photo.
                Uri photo = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                return new Contact(String.valueOf(id), name, photo);
            }
        } catch (RuntimeException e) {
            // no address-book provider, or no permission to read it
        } finally {
            // The cursor is closed on every path, including the early return and the caught
            // exception.
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
