/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface ChatRoom {
    Address getPeerAddress();

    ChatMessage createMessage(String message);

    void sendChatMessage(ChatMessage msg);

    void markAsRead();

    int getUnreadMessagesCount();

    ChatMessage[] getHistory(int nbMessages);
}
