/*
 * Holds one chat message, fixed at construction except for its status, which ChatStorage changes
 * through setStatus. Direction is derived rather than stored: a non-empty sender marks an incoming
 * message, and getPeer picks the sender or the recipient accordingly.
 */
package org.linphone;

import android.graphics.Bitmap;

/**
 * One message kept by ChatStorage: text or image, sent (from empty) or received.
 */
public class ChatMessage {
    private final int id;
    private final String from;
    private final String to;
    private final String message;
    private final Bitmap image;
    private final String url;
    private final long timestamp;
    /**
     * The only mutable field, changed through setStatus.
     */
    private int status;

    public ChatMessage(int id, String from, String to, String message, Bitmap image, String url, long timestamp, int status) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.message = message;
        this.image = image;
        this.url = url;
        this.timestamp = timestamp;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other side of the conversation. */
    public String getPeer() {
        // For example, from "alice" with to null gives "alice", and from "" or null with to "bob"
        // gives "bob".
        return isIncoming() ? from : to;
    }

    public boolean isIncoming() {
        // A null sender and an empty sender both count as a message sent by this phone.
        return from != null && !from.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
