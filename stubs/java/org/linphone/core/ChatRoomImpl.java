/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the history only in this object's memory, where the SDK keeps it in its database; incoming
 * text arrives only through receive.
 */
public class ChatRoomImpl implements ChatRoom {
    private final CoreImpl core;
    private final Address peer;
    private final List<ChatMessage> history = new ArrayList<>();
    private int unread;

    ChatRoomImpl(CoreImpl core, Address peer) {
        this.core = core;
        this.peer = peer;
    }

    @Override
    public Address getPeerAddress() {
        return peer;
    }

    @Override
    public ChatMessage createMessage(String message) {
        return new ChatMessageImpl(this, message, true);
    }

    @Override
    public void sendChatMessage(ChatMessage msg) {
        ChatMessageImpl m = (ChatMessageImpl) msg;
        history.add(m);
        core.send(this, m);
    }

    ChatMessageImpl receive(String text) {
        ChatMessageImpl m = new ChatMessageImpl(this, text, false);
        m.changeState(ChatMessage.State.Delivered);
        history.add(m);
        unread++;
        return m;
    }

    @Override
    public void markAsRead() {
        unread = 0;
    }

    @Override
    public int getUnreadMessagesCount() {
        return unread;
    }

    @Override
    public ChatMessage[] getHistory(int nbMessages) {
        int from = nbMessages <= 0 ? 0 : Math.max(0, history.size() - nbMessages);
        return history.subList(from, history.size()).toArray(new ChatMessage[0]);
    }
}
