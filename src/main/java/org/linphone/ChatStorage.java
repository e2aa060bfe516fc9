package org.linphone;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat history and drafts of this run, kept in memory: messages are grouped by peer SIP
 * address, a message with an empty sender is one this phone sent.
 */
public class ChatStorage {
    /** Status of a message just saved, before the SIP stack reports on it. */
    public static final int STATUS_IN_PROGRESS = 0;

    private static ChatStorage instance;

    private final List<ChatMessage> messages = new ArrayList<>();
    private final Map<String, String> drafts = new LinkedHashMap<>();
    private int nextId = 1;

    private ChatStorage() {
    }

    public static synchronized ChatStorage getInstance() {
        if (instance == null) {
            instance = new ChatStorage();
        }
        return instance;
    }

    public synchronized int saveTextMessage(String from, String to, String message, long time) {
        return save(from, to, message, null, null, time);
    }

    public synchronized int saveImageMessage(String from, String to, Bitmap image, String url, long time) {
        return save(from, to, null, image, url, time);
    }

    private int save(String from, String to, String message, Bitmap image, String url, long time) {
        int id = nextId++;
        messages.add(new ChatMessage(id, from, to, message, image, url, time, STATUS_IN_PROGRESS));
        return id;
    }

    /** Sets the status of the latest message sent to {@code to} with this text. */
    public synchronized void updateMessageStatus(String to, String message, int status) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage m = messages.get(i);
            if (!m.isIncoming() && to != null && to.equals(m.getTo()) && message != null && message.equals(m.getMessage())) {
                m.setStatus(status);
                return;
            }
        }
    }

    public synchronized void updateMessageStatus(String to, int id, int status) {
        for (ChatMessage m : messages) {
            if (m.getId() == id) {
                m.setStatus(status);
                return;
            }
        }
    }

    /** The messages exchanged with a peer, oldest first. */
    public synchronized List<ChatMessage> getMessages(String correspondent) {
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage m : messages) {
            if (correspondent != null && correspondent.equals(m.getPeer())) {
                list.add(m);
            }
        }
        return list;
    }

    /** The peers with at least one message, the most recent conversation first. */
    public synchronized List<String> getChatList() {
        List<String> peers = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String peer = messages.get(i).getPeer();
            if (peer != null && !peers.contains(peer)) {
                peers.add(peer);
            }
        }
        return peers;
    }

    public synchronized void removeDiscussion(String correspondent) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (correspondent != null && correspondent.equals(messages.get(i).getPeer())) {
                messages.remove(i);
            }
        }
    }

    /** The peers that have an unsent draft. */
    public synchronized List<String> getDrafts() {
        return new ArrayList<>(drafts.keySet());
    }

    public synchronized void deleteDraft(String to) {
        drafts.remove(to);
    }
}
