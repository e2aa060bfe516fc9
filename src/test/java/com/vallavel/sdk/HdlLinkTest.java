/*
 * One test runs the two UDP managers in turn against the HDL gateway that AppRun.server()
 * provides. ReceiveAndSendManager posts its replies through a Handler on the main looper, and
 * ReceiveAndSendManagerForService calls a listener. Both add to replies, and reply() picks out a
 * command from that list. Each manager is closed before the next one starts because they share the
 * app's UDP port. The light set through the first manager is read back through the second, so the
 * gateway's state carries across both.
 */
package com.vallavel.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdavo.ifationcommunity.AppRun;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.voice.CommandDataForService;
import com.ixdavo.ifationcommunity.app.voice.ReceiveAndSendManagerForService;
import com.ixdavo.ifationcommunity.util.HostSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The HDL link as the smart-home screen and the voice control use it: frames built by the app's
 * senders go out on the broadcast address the code names (127.0.0.1 by the ixdavo.host setting) to
 * the HDL gateway stand-in, and the app's receivers read its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HdlLinkTest {

    private final List<CommandData> replies = new CopyOnWriteArrayList<>();

    @Test
    public void aLightSwitchedOnReadsBackOnForTheScreenAndTheVoiceControl() throws Exception {
        String broadcast = HostSetting.of("255.255.255.255");
        // The broadcast address is mapped to loopback, so the frames reach the local gateway's
        // port.
        assertEquals("127.0.0.1", broadcast);
        int port = AppRun.server().hdlGateway().port();
        // an earlier test's app may still hold the app's UDP port (the main screen's voice link)
        ReceiveAndSendManager.Close();
        ReceiveAndSendManagerForService.Close();

        ReceiveAndSendManager.Start(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((CommandData) msg.obj);
            }
        });
        // Start does not set datagramSocket at once; sending waits up to 2 s for it.
        for (int i = 0; i < 100 && ReceiveAndSendManager.datagramSocket == null; i++) {
            Thread.sleep(20);
        }
        // Sends switch type 4 to device 23 with payload {3, 100, 0, 0}. The 0x32 reply is expected
        // to come from device 23 and to echo 3 at index 0 and 100 at index 2.
        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], 1, 23, new byte[]{3, 100, 0, 0}, broadcast, port);
        CommandData set = reply(0x32);
        assertEquals(23, set.SourceDeviceID);
        assertEquals(3, set.AddBytes[0]);
        assertEquals(100, set.AddBytes[2]);
        // The first manager is closed before the second one opens the same port.
        ReceiveAndSendManager.Close();

        ReceiveAndSendManagerForService.Start(new ReceiveAndSendManagerForService.ResultListener() {
            @Override
            public void resultData(CommandData resultData) {
                replies.add(resultData);
            }
        });
        // This manager's datagramSocket is read through ReflectionHelpers and waited on for up to
        // 2 s, as above.
        for (int i = 0; i < 100 && ReflectionHelpers.getStaticField(ReceiveAndSendManagerForService.class, "datagramSocket") == null; i++) {
            Thread.sleep(20);
        }
        // Switch type 8 is sent with an empty payload. Its 0x34 reply is expected to report 3 at
        // index 0 and 100 at index 3, the level set earlier through the other manager.
        CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[8], 1, 23, new byte[0], broadcast, port);
        CommandData read = reply(0x34);
        assertEquals(3, read.AddBytes[0]);
        assertEquals(100, read.AddBytes[3]);
        ReceiveAndSendManagerForService.Close();
    }

    /**
     * Each round idles the main looper so the Handler's handleMessage runs and adds its reply,
     * then returns the first reply with the wanted command. It tries up to 100 rounds of 20 ms.
     */
    private CommandData reply(int command) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (CommandData c : replies) {
                if (c.Command == command) {
                    return c;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply " + Integer.toHexString(command));
    }
}
