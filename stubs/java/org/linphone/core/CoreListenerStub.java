/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

public class CoreListenerStub implements CoreListener {
    @Override
    public void onGlobalStateChanged(Core lc, GlobalState gstate, String message) {
    }

    @Override
    public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String message) {
    }

    @Override
    public void onCallStateChanged(Core lc, Call call, Call.State cstate, String message) {
    }

    @Override
    public void onMessageReceived(Core lc, ChatRoom room, ChatMessage message) {
    }

    @Override
    public void onIsComposingReceived(Core lc, ChatRoom room) {
    }
}
