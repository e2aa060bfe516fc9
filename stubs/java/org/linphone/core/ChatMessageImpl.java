/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class ChatMessageImpl implements ChatMessage {
    private final ChatRoomImpl room;
    private final String text;
    private final boolean outgoing;
    private State state = State.Idle;
    private ChatMessageListener listener;

    ChatMessageImpl(ChatRoomImpl room, String text, boolean outgoing) {
        this.room = room;
        this.text = text;
        this.outgoing = outgoing;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTextContent() {
        return text;
    }

    @Override
    public State getState() {
        return state;
    }

    /** Sets the state and tells the message listener, as the SDK does on every delivery step. */
    void changeState(State newState) {
        state = newState;
        if (listener != null) {
            listener.onMsgStateChanged(this, newState);
        }
    }

    @Override
    public boolean isOutgoing() {
        return outgoing;
    }

    @Override
    public ChatRoom getChatRoom() {
        return room;
    }

    @Override
    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatMessageListener getListener() {
        return listener;
    }
}
