/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public interface CoreListener {
    void onGlobalStateChanged(Core lc, GlobalState gstate, String message);

    void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String message);

    void onCallStateChanged(Core lc, Call call, Call.State cstate, String message);

    void onMessageReceived(Core lc, ChatRoom room, ChatMessage message);

    void onIsComposingReceived(Core lc, ChatRoom room);
}
