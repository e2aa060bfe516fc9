/* Stand-in for the linphone SDK Java wrapper 4.x (org.linphone.core; not served by any registry): only the members this app calls. */
package org.linphone.core;

/**
 * Declares only the subset of the SDK's core calls that the app makes.
 */
public interface Core {
    void addListener(CoreListener listener);

    void removeListener(CoreListener listener);

    void start();

    void stop();

    void iterate();

    boolean isNetworkReachable();

    void setNetworkReachable(boolean reachable);

    void loadConfigFromXml(String xmlUri);

    AccountCreator createAccountCreator(String xmlrpcUrl);

    void addProxyConfig(ProxyConfig config);

    void removeProxyConfig(ProxyConfig config);

    void clearProxyConfig();

    ProxyConfig[] getProxyConfigList();

    void setDefaultProxyConfig(ProxyConfig config);

    ProxyConfig getDefaultProxyConfig();

    void addAuthInfo(AuthInfo info);

    void removeAuthInfo(AuthInfo info);

    void clearAllAuthInfo();

    AuthInfo[] getAuthInfoList();

    void refreshRegisters();

    ChatRoom getChatRoomFromUri(String to);

    Call invite(String url);

    Call inviteWithParams(String url, CallParams params);

    CallParams createCallParams(Call call);

    int acceptCall(Call call);

    int acceptCallWithParams(Call call, CallParams params);

    int acceptEarlyMediaWithParams(Call call, CallParams params);

    int deferCallUpdate(Call call);

    int terminateCall(Call call);

    int terminateAllCalls();

    Call getCurrentCall();

    Call[] getCalls();

    int getCallsNb();

    boolean isInConference();

    void setInCallTimeout(int seconds);

    int getInCallTimeout();

    PayloadType[] getAudioPayloadTypes();

    PayloadType[] getVideoPayloadTypes();

    VideoActivationPolicy getVideoActivationPolicy();

    Transports getTransports();

    void setTransports(Transports transports);

    void setConsolidatedPresence(ConsolidatedPresence presence);

    ConsolidatedPresence getConsolidatedPresence();

    void setNativeVideoWindowId(Object windowId);

    void setNativePreviewWindowId(Object windowId);

    void enableMic(boolean enable);

    int updateCall(Call call, CallParams params);
}
