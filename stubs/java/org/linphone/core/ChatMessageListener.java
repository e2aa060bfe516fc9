/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface ChatMessageListener {
    void onMsgStateChanged(ChatMessage msg, ChatMessage.State state);

    void onParticipantImdnStateChanged(ChatMessage msg, ParticipantImdnState state);

    void onFileTransferRecv(ChatMessage msg, Content content, Buffer buffer);

    Buffer onFileTransferSend(ChatMessage msg, Content content, int offset, int size);

    void onFileTransferProgressIndication(ChatMessage msg, Content content, int offset, int total);
}
