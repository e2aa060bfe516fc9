package com.ixdavo.ifationcommunity.app.SmartSystem.SmartSockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdavo.ifationcommunity.AppRun;
import com.ixdavo.ifationcommunity.app.sorkets.DefaultSocket;
import com.ixdavo.ifationcommunity.util.HostSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The KNX screen's socket (KNXSocket on the address the code names, 192.168.0.1:8080, moved to this
 * machine by the ixdavo.host.192.168.0.1 setting) reaches the KNX gateway stand-in and reads the
 * device state it sends after each command.
 */
@RunWith(RobolectricTestRunner.class)
public class KNXSocketTest {

    @Test
    public void theGatewayAnswersEachCommandWithTheDevicesKeptState() throws Exception {
        AppRun.server();
        assertEquals("127.0.0.2", HostSetting.of("192.168.0.1"));
        KNXSocket socket = new KNXSocket(HostSetting.of("192.168.0.1"), 8080);
        socket.conn();
        // conn() does not leave the socket set at once, so the loop waits up to 100 × 20 ms = 2 s
        // for it before read() and send() use it.
        for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(DefaultSocket.class, "socket") == null; i++) {
            Thread.sleep(20);
        }
        socket.read();
        socket.send("{\"devId\":\"12\",\"devType\":\"56ziA4neKrXX1FbaHL\",\"commands\":[{\"code\":\"curtain_switch\",\"value\":\"1\"}]}");
        // This second command has no devType; the state being waited for must still show the first
        // command's curtain_switch, so the gateway has to keep state across commands.
        socket.send("{\"devId\":\"12\",\"commands\":[{\"code\":\"curtain_stop\",\"value\":\"0\"}]}");

        String both = null;
        // Every message logged under the tag is rescanned for up to 2 s; if none holds both codes,
        // both stays null and the assertion below fails.
        for (int i = 0; i < 100 && both == null; i++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("KNXSocket afterReadMsg")) {
                if (log.msg.contains("{\"code\":\"curtain_switch\",\"value\":\"1\"}") && log.msg.contains("curtain_stop")) {
                    both = log.msg;
                }
            }
        }
        assertTrue("no state with both commands", both != null && both.contains("\"devId\":\"12\""));
        socket.disConn();
    }
}
