/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/**
 * Not part of the linphone API: the seam where the stand-in core hands its outgoing SIP traffic to
 * something that carries it (the SIP side of a server stand-in). A transport reports back through
 * the CoreImpl methods named "on..." (registration results, incoming calls and messages, remote call
 * and delivery state), called on the thread the app uses the core on.
 * The default is {@link LineSipTransport} (TCP to the SIP host of each account). Without a transport
 * (setTransport(null)) nothing is carried: registrations fail with Reason.IOError, outgoing calls
 * end in Call.State.Error and sent messages become ChatMessage.State.NotDelivered.
 */
public interface SipTransport {
    void register(CoreImpl core, ProxyConfigImpl config);

    void unregister(CoreImpl core, ProxyConfigImpl config);

    void invite(CoreImpl core, CallImpl call);

    void accept(CoreImpl core, CallImpl call);

    void terminate(CoreImpl core, CallImpl call);

    void sendMessage(CoreImpl core, ChatRoomImpl room, ChatMessageImpl message);

    /** Called from Core.iterate(): hands the core what arrived since the last call. */
    default void iterate(CoreImpl core) {
    }
}
