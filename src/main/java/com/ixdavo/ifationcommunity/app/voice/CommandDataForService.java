package com.ixdavo.ifationcommunity.app.voice;

import com.vallavel.sdk.CommandData;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * HDL-bus UDP frame sent by the voice control, through ReceiveAndSendManagerForService and
 * addressed from its SubnetID and DeviceID. Same frame and payloads as CommandData.
 */
public class CommandDataForService {

    public int SourceSubnetID;
    public int SourceDeviceID;
    public byte DesSubnetID;
    public byte DesDeviceID;
    public int Command;
    public byte[] AddBytes;
    public InetAddress InetAddress;
    public int Port;

    /**
     * Builds a frame with the given command, target and payload, and sends it to ip:port.
     */
    public static void AddSendData(int command, int desSubnetID, int desDeviceID, byte[] addBytes,
                                   String ip, int port) throws UnknownHostException {
        CommandDataForService data = new CommandDataForService();
        data.SourceSubnetID = ReceiveAndSendManagerForService.SubnetID & 0xff;
        data.SourceDeviceID = ReceiveAndSendManagerForService.DeviceID & 0xff;
        data.DesSubnetID = (byte) desSubnetID;
        data.DesDeviceID = (byte) desDeviceID;
        data.Command = command;
        data.AddBytes = addBytes == null ? new byte[0] : addBytes;
        data.InetAddress = java.net.InetAddress.getByName(ip);
        data.Port = port;
        ReceiveAndSendManagerForService.Send(data);
    }

    public static byte[] getMusicBytes(String command) {
        return CommandData.getMusicBytes(command);
    }

    public byte[] GetSendBytes() {
        return CommandData.buildFrame(SourceSubnetID, SourceDeviceID, Command, DesSubnetID, DesDeviceID, AddBytes);
    }
}
