/*
 * The listener turns each callback into a short string in events. The test calls DeviceManagerTcp
 * one step at a time and, after each step, has await poll for the matching string. The steps are:
 * account match, readNet, permitJoin, a pairing started from the gateway side, control of the
 * joined device, and control of a device number that never joined.
 */
package com.ixdavo.smart.protocol;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixdavo.ifationcommunity.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.SmartGateway;

/**
 * The smart gateway job's link: DeviceManagerTcp's requests go through the native library (its
 * stand-in, standin.jni.ShadowJni) to the smart-gateway stand-in, and CommonTcp reads the answers
 * that come back through RecvMsg.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTcpTest {

    /**
     * A CopyOnWriteArrayList, because await reads the list while callbacks add to it from another
     * thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final OnTcpResultListener listener = new OnTcpResultListener() {
        @Override
        public void onSuccessWithAction(String action, String actionObject) {
            events.add("ok " + action);
        }

        @Override
        public void onError(String action, int errno) {
            events.add("error " + action + " " + errno);
        }

        @Override
        public void onObjectData(String action, JSONObject jsonObject) {
            // Only the first channel in chList is read, so "state on" means that channel reports
            // on.
            events.add("state " + jsonObject.getJSONArray("chList").getJSONObject(0).getString("state"));
        }

        @Override
        public void onCmtDevInfoData(String action, JSONObject jsonObject) {
            events.add("joined " + jsonObject.getInteger("devNo"));
        }
    };

    @Test
    public void aPairedGatewayLetsADeviceJoinAndSwitchesIt() throws Exception {
        SmartGateway gateway = AppRun.server().smartGateway();
        DeviceManagerTcp app = new DeviceManagerTcp(RuntimeEnvironment.getApplication(), "a_12517", "g_48548", listener);

        app.getIotAccount("pk", "a_12517", "udid-1", "g_48548", "gw-secret", "iot.example", 1883);
        await("ok match");
        app.readNet();
        app.permitJoin(0, "on", 0);
        await("ok permitJoin");
        // pressPair returns the number of the device that joined, and the joined event must carry
        // that same number.
        int devNo = gateway.pressPair(0x100, 2);
        await("joined " + devNo);

        app.ctrDev(0x100, devNo, 2, "on");
        await("state on");
        // devNo + 1 never joined, so this control is expected to end in onError for action
        // "ctrlDev" with errno 2.
        app.ctrDev(0x100, devNo + 1, 1, "on");
        await("error ctrlDev 2");
    }

    /**
     * Polls events up to 250 × 20 ms = 5 s, then fails with the events seen so far.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            Thread.sleep(20);
        }
        assertTrue("no \"" + event + "\" in " + events, events.contains(event));
    }
}
