/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface ChatMessage {
    enum State {
        Idle, InProgress, Delivered, NotDelivered, FileTransferError, FileTransferDone, DeliveredToUser, Displayed
    }

    String getText();

    String getTextContent();

    State getState();

    boolean isOutgoing();

    ChatRoom getChatRoom();

    void setListener(ChatMessageListener listener);

    ChatMessageListener getListener();
}
