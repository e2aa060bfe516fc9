package org.linphone;

/**
 * Screens NewMainActivity can switch its fragment container to.
 */
public enum FragmentsAvailable {
    DIALER,
    CONTACTS,
    EDIT_CONTACT
}
