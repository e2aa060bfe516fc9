/*
 * Sends device commands built from a voice result to the project's server. The constructor does
 * all the work: it stores the bean, picks one routine by `cmd`, and that routine sends one packet
 * through `CommandDataForService.AddSendData` for each `List<Integer>` in `bean.getCmd()`. The
 * server host and port come from `StartVoice.dataBean`'s project parameters on every send. An
 * unknown `cmd` sends nothing.
 */
package com.ixdavo.ifationcommunity.app.voice;

import com.ixdavo.ifationcommunity.app.Constants;
import com.vallavel.entity.HDLScreensBean;

import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

public class ScreensControl {
    /**
     * Set once in the constructor before the switch, because each private routine reads its
     * command lists from it.
     */
    private HDLScreensBean bean;

    /**
     * @param cmd  2：照明  3：空调  6：窗帘  8：设备集合
     */
    public ScreensControl(int cmd, HDLScreensBean bean) {
        this.bean = bean;
        // Creating an instance is the whole action: the constructor sends every command in the
        // bean before it returns.
        switch (cmd) {
            case CheckModelType.TYPE_LIGHT:
                controlLight();
                break;
            case CheckModelType.TYPE_AIR:
                controlAir();
                break;
            case CheckModelType.TYPE_CURTAIN:
                controlCurtain();
                break;
            case CheckModelType.TYPE_SCREENS:
                controlSCREENS();
                break;
            default:
                break;
        }

    }

    private void controlAir() {
        Iterator<List<Integer>> iterator = null;
        // In each command list, indices 0 and 1 go to `AddSendData` unchanged, index 3 picks the
        // function, index 4 gives its value and index 5 becomes the third payload byte; index 2 is
        // never read.
        for (iterator = bean.getCmd().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            byte[] dataBytes = null;
            int r = 0;
            byte f = 0;
            // Maps the function code in index 3 to a first byte `r` and a value byte `f`. Codes 12
            // to 15 pass the value through, 16 to 19 shift it by 16, and 11 inverts it.
            if (list.get(3) == 11) {
                // Inverts an on/off value: 0 becomes 1 and any other value becomes 0.
                f = (byte) (list.get(4) == 0 ? 1 : 0);
                r = 3;
            } else if (list.get(3) == 12) {
                r = 6;
                f = list.get(4).byteValue();

            } else if (list.get(3) == 13) {
                f = list.get(4).byteValue();
                r = 5;
            } else if (list.get(3) == 14) {
                f = list.get(4).byteValue();
                r = 9;
            } else if (list.get(3) == 15) {
                f = list.get(4).byteValue();
                r = 10;
            } else if (list.get(3) == 16) {

                // Values are offset by 16 before narrowing, e.g. a value of 9 gives `f = 25`; the
                // byte cast keeps only the low 8 bits.
                f = (byte) (list.get(4) + 16);
                r = 4;
            } else if (list.get(3) == 17) {
                f = (byte) (list.get(4) + 16);
                r = 7;
            } else if (list.get(3) == 18) {
                r = 8;
                f = (byte) (list.get(4) + 16);
            } else if (list.get(3) == 19) {
                f = (byte) (list.get(4) + 16);
                r = 19;
            }

            // Always builds a 4-byte payload `{r, f, index5, 0}`. A code outside 11 to 19 still
            // sends a packet, with `r` and `f` left at 0.
            dataBytes = new byte[]{(byte) r, f, (byte) (int) list.get(5), 0};
            try {
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[7], list.get(0), list.get(1), dataBytes, StartVoice.dataBean.getProjectParam().getServerHost(), Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void controlCurtain() {
        for (Iterator<List<Integer>> iterator = bean.getCmd().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            try {
                // Sends the two bytes from indices 3 and 4 with switch type index 3. Only
                // `UnknownHostException` is caught here, so a `NumberFormatException` from the
                // port ends the loop.
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[3], list.get(0), list.get(1), new byte[]{(byte) (int) list.get(3), (byte) (int) list.get(4)}, StartVoice.dataBean.getProjectParam().getServerHost(), Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    private void controlSCREENS() {
        for (Iterator<List<Integer>> iterator = bean.getCmd().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            try {

                // Sends exactly the same packet as `controlLight`: type index 0 with the bytes
                // from indices 3 and 4.
                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[0], list.get(0), list.get(1), new byte[]{(byte) (int) list.get(3), (byte) (int) list.get(4)}, StartVoice.dataBean.getProjectParam().getServerHost(), Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    private void controlLight() {
        for (Iterator<List<Integer>> iterator = bean.getCmd().iterator(); iterator.hasNext(); ) {
            List<Integer> list = iterator.next();
            try {

                CommandDataForService.AddSendData(Constants.HDL_SWITCH_TYPE[0], list.get(0), list.get(1), new byte[]{(byte) (int) list.get(3), (byte) (int) list.get(4)}, StartVoice.dataBean.getProjectParam().getServerHost(), Integer.parseInt(StartVoice.dataBean.getProjectParam().getServerPort()));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

}
