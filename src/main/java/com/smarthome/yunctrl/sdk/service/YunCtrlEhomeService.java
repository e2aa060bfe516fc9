/*
 * Builds binary request frames for a home-control bus and turns its replies into callback calls.
 * Every builder fills a YunTransDataHead with a system type, a command code, direction 1, the
 * caller's sequence number and a payload size. It serializes that header with getHeadBytes, fills
 * a payload at fixed offsets and returns the header followed by the payload. The elevator call
 * builds one such frame and then wraps the whole frame as the payload of the pass-through command
 * 192. getEhomeAnalysis works the other way: it reads a 20-byte header of five ints, accepts only
 * direction 0 replies, and calls the matching method of the given callback for each command code.
 * The class has no fields, so instances share no state and calls need no set order.
 */
package com.smarthome.yunctrl.sdk.service;

import com.smarthome.yunctrl.sdk.AbstractYunCtrlCallbackProxy;
import com.smarthome.yunctrl.sdk.entity.YunElecDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunElecDevState;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevInfo;
import com.smarthome.yunctrl.sdk.entity.YunEnvirDevState;
import com.smarthome.yunctrl.sdk.entity.YunTransDataHead;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each command code written by a builder here (16, 17, 18, 64, 65, 66, 67, 74, 75, 176, 177, 192)
 * is also a case that getEhomeAnalysis switches on for replies.
 */
public class YunCtrlEhomeService {

    /**
     * Writes the five header fields in the order system type, command, direction, sequence, size,
     * which is the order getEhomeAnalysis reads reply headers at offsets 0, 4, 8, 12 and 16. If
     * the stream throws, the trace is printed and null is returned, and each caller then fails on
     * bytes.length.
     */
    private byte[] getHeadBytes(YunTransDataHead transDataHead)
    {
        byte[] dataBuffer = null;
        ByteArrayOutputStream outputAr = null;
        DataOutputStream dataWriteSt = null;
        try {
            outputAr = new ByteArrayOutputStream();
            dataWriteSt = new DataOutputStream(outputAr);
            dataWriteSt.write(YunCtrlDataFuns.intToByte(transDataHead.getSystemType()));
            dataWriteSt.write(YunCtrlDataFuns.intToByte(transDataHead.getCmdType()));
            dataWriteSt.write(YunCtrlDataFuns.intToByte(transDataHead.getDirectFlag()));
            dataWriteSt.write(YunCtrlDataFuns.intToByte(transDataHead.getSeqPacket()));
            dataWriteSt.write(YunCtrlDataFuns.intToByte(transDataHead.getDataSize()));
            dataBuffer = outputAr.toByteArray();
        }catch (IOException e)
        {
            e.printStackTrace();
        }
        return dataBuffer;
    }
    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_OPEN,
     *
     *   地址	最高值	   最小值	   描述    数据类型
     *   0		255			0	       分体名称  char
     *   20		19	        19	       系列号    char
     *   21	    -1	        -1	       冷媒ID   char
     *   22	    -1	        -1	       冷媒ID  	char
     *   23  	-1	        -1	       冷媒ID   char
     *   24	    -1	        -1	       冷媒ID   char
     *   25	    -1	        -1	       冷媒ID   char
     *   26	    -1	        -1	       冷媒ID   char
     *   27	     3	         0	       设备类型  char
     *   28	    63	         1	       设备编号  char
     *   29	   254	         0	       参数    char
     *   30	   254	         0	       预留    char
     *
     *********************************************************/
    public byte[] getEhomeOpenBytes(int nSeqPacket, int type, int index, int value)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        // System type 3 with command 16 selects open. Direction 1 marks a request, while
        // getEhomeAnalysis accepts only direction 0 replies. A size of 31 covers addresses 0 to 30
        // of the table above.
        transHead.setSystemType(3);
        transHead.setCmdType(16);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(31);

        // getHeadBytes reads the size set just above, so setDataSize has to come before this call.
        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        // 开启控制数据
        dataBuffer = new byte[transHead.getDataSize()];
        // Bytes 0 to 19, the unit name, are never written and stay zero from array creation.
        int addr = 20;	// 跳过分体名称

        // 系列号
        dataBuffer[addr] = 19;
        addr += 1;

        // 冷媒ID
        for(int i=0; i < 6; i++)
            dataBuffer[addr+i] = (byte)0xFF;
        // The six refrigerant ID bytes at 21 to 26 are all 0xFF, which reads as -1 in a signed
        // Java byte and matches the table. After this step addr points at 27.
        addr += 6;

        // The byte cast keeps only the low eight bits, so type 259 would go out as 3. Callers keep
        // type in 0 to 3 and index in 1 to 63, as the table gives.
        dataBuffer[addr] = (byte) type;
        addr += 1;
        dataBuffer[addr] = (byte) index;
        addr += 1;

        // Only types 0 and 1 carry the caller's value in the parameter byte at 29, and any other
        // type sends 255. Example: type 1, index 5, value 80 gives bytes 27 to 30 of 1, 5, 80,
        // 255, while type 2 with the same input gives 2, 5, 255, 255.
        if (type == 0 || type == 1) {
            dataBuffer[addr] = (byte) value;
        }else {
            dataBuffer[addr] = (byte) 255;
        }

        addr += 1;
        // The reserved byte at 30 is always 255.
        dataBuffer[addr] = (byte) 255;

        // The returned frame is the header bytes followed directly by the 31 payload bytes, with
        // no separator or checksum.
        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_CLOSE
     *
     *   地址	最高值	   最小值	   描述    数据类型
     *   0		255			0	       分体名称  char
     *   20		19	        19	       系列号    char
     *   21	    -1	        -1	       冷媒ID   char
     *   22	    -1	        -1	       冷媒ID  	char
     *   23  	-1	        -1	       冷媒ID   char
     *   24	    -1	        -1	       冷媒ID   char
     *   25	    -1	        -1	       冷媒ID   char
     *   26	    -1	        -1	       冷媒ID   char
     *   27	     3	         0	       设备类型  char
     *   28	    63	         1	       设备编号  char
     *   29	   254	         0	       参数    char
     *   30	   254	         0	       预留    char
     *
     *********************************************************/
    public byte[] getEhomeCloseBytes(int nSeqPacket, int type, int index, int value)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 17 closes. The rest of the header and the 31-byte layout match the open command.
        transHead.setCmdType(17);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(31);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        // 关闭控制数据
        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 20;	// 跳过分体名称

        // 系列号
        dataBuffer[addr] = 19;
        addr += 1;

        // 冷媒ID
        for(int i=0; i < 6; i++)
            dataBuffer[addr+i] = (byte)0xFF;
        addr += 6;

        dataBuffer[addr] = (byte) type;
        addr += 1;
        dataBuffer[addr] = (byte) index;
        addr += 1;

        // Unlike open, the parameter byte carries value for types 1 and 2, and other types get 0
        // instead of 255. Example: type 0, index 3, value 9 yields bytes 27 to 30 of 0, 3, 0, 255.
        if (type == 2 || type == 1) {
            dataBuffer[addr] = (byte) value;
        }else {
            dataBuffer[addr] = (byte) 0;
        }

        addr += 1;
        dataBuffer[addr] = (byte) 255;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_SCENE
     *
     *   地址	最高值	   最小值	   描述    数据类型
     *   0		255			0	       分体名称  char
     *   20		19	        19	       系列号    char
     *   21	    -1	        -1	       冷媒ID   char
     *   22	    -1	        -1	       冷媒ID  	char
     *   23  	-1	        -1	       冷媒ID   char
     *   24	    -1	        -1	       冷媒ID   char
     *   25	    -1	        -1	       冷媒ID   char
     *   26	    -1	        -1	       冷媒ID   char
     *   27	     3	         0	       设备类型  char
     *   28	    63	         1	       设备编号  char
     *   29	    -1	        -1	       参数    char
     *   30	    -1	        -1	       预留    char
     *
     *********************************************************/
    public byte[] getEhomeSceneBytes(int nSeqPacket, int type, int index)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 18 uses the same 31-byte layout but takes no value argument.
        transHead.setCmdType(18);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(31);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        // 场景控制数据
        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 20;	// 跳过分体名称

        // 系列号
        dataBuffer[addr] = 19;
        addr += 1;

        // 冷媒ID
        for(int i=0; i < 6; i++)
            dataBuffer[addr+i] = (byte)0xFF;
        addr += 6;

        dataBuffer[addr] = (byte) type;
        addr += 1;
        dataBuffer[addr] = (byte) index;
        addr += 1;

        // The parameter and reserved bytes are both fixed at 255, which is -1 as a signed byte,
        // matching the -1 ranges for addresses 29 and 30.
        dataBuffer[addr] = (byte) 255;
        addr += 1;
        dataBuffer[addr] = (byte) 255;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_CONFIG_SET
     *
     *   地址	        描述       数据类型
     *   0   	        总线类型   char
     *   1      	    设置类型   char
     *   2       	    设备数量   char
     *   3       	    数据数量   int
     *   7+n*长度+0     类型       char
     *   7+n*长度+1     索引       char
     *   7+n*长度+2     使用       char
     *   7+n*长度+3     微调       char
     *   7+n*长度+4     地址       char
     *   7+n*长度+5     预留       char
     *   7+n*长度+6     预留       short
     *   7+n*长度+8     名字       char[20]
     *
     *********************************************************/
    public byte[] getEhomeConfigSetBytes(int nSeqPacket, int devtype, int settype, int numberdev, int numberdata, ArrayList<YunElecDevInfo> datas)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();
        // This instance is made only to ask for the fixed record length, which is used for sizing
        // and offsets below.
        YunElecDevInfo devInfo = new YunElecDevInfo();

        transHead.setSystemType(3);
        transHead.setCmdType(64);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        // The payload is a 7-byte prefix plus one fixed-length record per entry. Example: with
        // numberdata 2 and a record length of 28, the size is 2 * 28 + 7 = 63.
        transHead.setDataSize(devInfo.getLength() * numberdata + 7);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        // Bytes 0 to 2 hold bus type, set type and device count. numberdev is written as given and
        // is not checked against numberdata or datas.size().
        dataBuffer[addr] = (byte) devtype;
        addr += 1;
        dataBuffer[addr] = (byte) settype;
        addr += 1;
        dataBuffer[addr] = (byte) numberdev;
        addr += 1;

        // The record count fills bytes 3 to 6. Exactly four bytes are copied from intToByte, so
        // records start at offset 7.
        byte[] nameByte = YunCtrlDataFuns.intToByte(numberdata);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, 4);
        addr += 4;

        // numberdata drives the loop, so datas needs at least that many entries or get throws
        // IndexOutOfBoundsException. A numberdata of 0 gives a 7-byte payload with no records.
        for (int i = 0; i < numberdata; i++) {
            byte[] deviceByte = new byte[devInfo.getLength()];

            // Record fields 0 to 5 are copied byte for byte from the entry, in the same order that
            // case 65 of getEhomeAnalysis reads them back.
            deviceByte[0] = datas.get(i).getJdType();
            deviceByte[1] = datas.get(i).getIndex();
            deviceByte[2] = datas.get(i).getIsUsed();
            deviceByte[3] = datas.get(i).getIsTune();
            deviceByte[4] = datas.get(i).getAddr();
            deviceByte[5] = datas.get(i).getReserver1();
            // reserver2 becomes two bytes at record offsets 6 and 7 through shortToByte.
            byte[] shortByte = YunCtrlDataFuns.shortToByte(datas.get(i).getReserver2());
            System.arraycopy(shortByte, 0, deviceByte, 6, 2);
            // The name is copied at its own length from offset 8. A name longer than the space
            // left in the record makes arraycopy throw, and a shorter name leaves the remaining
            // bytes zero.
            System.arraycopy(datas.get(i).getName(), 0, deviceByte, 8, datas.get(i).getName().length);

            // Record i lands at i * recordLength + 7, right after the prefix. With 28-byte
            // records, the second record (i = 1) starts at 35.
            System.arraycopy(deviceByte, 0 ,dataBuffer, (i * deviceByte.length + 7), deviceByte.length);
        }

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_SYNC_CONFIG
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       总线类型   char
     *   1      	255			0	       预留      long
     *   5       	255			0	       设备数量   long
     *
     *********************************************************/
    public byte[] getEhomeConfigSyncBytes(int nSeqPacket, int devtype, int clearall, int numberdata)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 65 has a fixed 9-byte payload: bus type at 0, clearall at 1 to 4 and numberdata
        // at 5 to 8.
        transHead.setCmdType(65);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(9);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        dataBuffer[addr] = (byte) devtype;
        addr += 1;

        // Each int field copies four bytes from intToByte. addr moves from 1 to 5 and then to 9,
        // which fills the buffer exactly.
        byte[] nameByte = YunCtrlDataFuns.intToByte(clearall);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, 4);
        addr += 4;

        nameByte = YunCtrlDataFuns.intToByte(numberdata);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, 4);
        addr += 4;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /******************************************************
     *
     *  YUN_COMMON_EVENT_MODE_CHNGE
     *
     ******************************************************/
    public byte[] getEhomeModeBytes(int nSeqPacket)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        transHead.setCmdType(67);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        // Command 67 carries no payload, so the size field is 0 and the frame is the header alone.
        transHead.setDataSize(0);

        byte[] bytes = getHeadBytes(transHead);

        // 仅有数据头
        dataTransBuffer = new byte[bytes.length];
        int addr = 0;
        System.arraycopy(bytes, 0, dataTransBuffer, addr, bytes.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_STATE
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       总线类型   char
     *   1      	255			0	       设备类型   char
     *
     *********************************************************/
    public byte[] getEhomeStateBytes(int nSeqPacket, int devtype, int jdtype)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 66 requests state. The two payload bytes are bus type and appliance type, each
        // cut to eight bits. Case 66 of getEhomeAnalysis parses the reply into a list of device
        // states.
        transHead.setCmdType(66);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(2);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        dataBuffer[addr] = (byte) devtype;
        addr += 1;
        dataBuffer[addr] = (byte) jdtype;
        addr += 1;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_IR_LEARN
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       总线类型   char
     *   1      	255			0	       设备编号   char
     *   2       	255			0	       控制超时   char
     *
     *********************************************************/
    public byte[] getEhomeIRLearnBytes(int nSeqPacket, int devtype, int index, int timeout)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 74 sends bus type, device number and timeout as one byte each, so a timeout
        // above 255 wraps. For example, 300 is sent as 44.
        transHead.setCmdType(74);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(3);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;
        dataBuffer[addr] = (byte) devtype;
        addr += 1;
        dataBuffer[addr] = (byte) index;
        addr += 1;
        dataBuffer[addr] = (byte) timeout;
        addr += 1;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_IR_STATE
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       总线类型   char
     *
     *********************************************************/
    public byte[] getEhomeIRStateBytes(int nSeqPacket, int devtype)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 75 carries only the bus type byte.
        transHead.setCmdType(75);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(1);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;
        dataBuffer[addr] = (byte) devtype;
        addr += 1;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_ENVIR_DEVICE
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       设备ID     char[6]
     *   6   		255			0	       设备类型   char
     *   7   		255			0	       预留      char
     *
     *********************************************************/
    public byte[] getEhomeEnvirDevBytes(int nSeqPacket, String factroyId, int devType, int nreserve)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 176 has an 8-byte payload: a six-byte device ID, a device type and a reserved
        // byte.
        transHead.setCmdType(176);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(8);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        // The ID bytes from StringToByte are copied at their full length. A shorter ID leaves
        // zeros up to byte 5. An ID of seven or eight bytes spills into bytes 6 and 7, which the
        // next writes overwrite. An ID over eight bytes makes arraycopy throw.
        byte[] nameByte = YunCtrlDataFuns.StringToByte(factroyId);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, nameByte.length);
        // addr jumps to 6 whatever the ID length, so the type byte always sits at offset 6.
        addr = 6;

        dataBuffer[addr] = (byte) devType;
        addr += 1;
        dataBuffer[addr] = (byte) nreserve;
        addr += 1;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   YUNCTRL_EVENT_EHOME_ENVIR_STATE
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       设备ID   char[6]
     *   6   		255			0	       设备类型   char
     *   7   		255			0	       预留      char
     *
     *********************************************************/
    public byte[] getEhomeEnvirStateBytes(int nSeqPacket, String factroyId, int devType, int reserve)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 177 uses the same payload layout as command 176, and only the command code
        // differs.
        transHead.setCmdType(177);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(8);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        byte[] nameByte = YunCtrlDataFuns.StringToByte(factroyId);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, nameByte.length);
        addr = 6;

        dataBuffer[addr] = (byte) devType;
        addr += 1;
        dataBuffer[addr] = (byte) reserve;
        addr += 1;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   透传外系统定义接口
     *
     *********************************************************/
    public byte[] getTransData(int nSeqPacket, byte systemFlag, byte subFlag, byte[] transData)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        transHead.setSystemType(3);
        // Command 192 passes an opaque payload through. The size is the payload length plus a
        // 6-byte prefix of system flag, sub flag and a four-byte length. Example: a 41-byte
        // transData gives a data size of 47.
        transHead.setCmdType(192);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        // transData must not be null, since its length is read here before anything is built.
        transHead.setDataSize(transData.length + 6);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        dataBuffer[addr] = systemFlag;
        addr += 1;

        dataBuffer[addr] = subFlag;
        addr += 1;

        // The length field at offsets 2 to 5 always equals the header size minus 6.
        byte[] nameByte = YunCtrlDataFuns.intToByte(transData.length);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, 4);
        addr += 4;

        // The payload is copied unchanged after the prefix, and this method never inspects its
        // contents.
        System.arraycopy(transData, 0 ,dataBuffer, addr, transData.length);
        addr += transData.length;

        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        return dataTransBuffer;
    }

    /***********************************************************
     *
     *   一体机云梯对讲系统定义接口
     *   YUNCTRL_EVENT_EHOME_ELEVATOR_CALL			一体机云梯对讲系统
     *
     *   地址	    最高值	   最小值	   描述       数据类型
     *   0   		255			0	       设备ID     char[20]
     *   20   		255			0	       位置       char
     *
     *********************************************************/
    public byte[] getEhomeElevatorCallBytes(int nSeqPacket, String factroyId, int location)
    {
        byte[] dataTransBuffer = null;
        YunTransDataHead transHead = new YunTransDataHead();

        // The inner frame uses system type 6 and command 194 with a 21-byte payload: a device ID
        // of up to 20 bytes, then a location byte at 20.
        transHead.setSystemType(6);
        transHead.setCmdType(194);
        transHead.setDirectFlag(1);
        transHead.setSeqPacket(nSeqPacket);
        transHead.setDataSize(21);

        byte[] bytes = getHeadBytes(transHead);
        byte[] dataBuffer = null;

        dataBuffer = new byte[transHead.getDataSize()];
        int addr = 0;

        // An ID longer than 20 bytes makes arraycopy throw. An ID of exactly 20 bytes fills the
        // field with no terminator, and a shorter one is padded with zeros.
        byte[] nameByte = YunCtrlDataFuns.StringToByte(factroyId);
        System.arraycopy(nameByte, 0 ,dataBuffer, addr, nameByte.length);
        addr = 20;

        // location is cut to its low eight bits.
        dataBuffer[addr] = (byte) location;

        // The complete inner frame, header included, becomes the payload of an outer frame from
        // getTransData, which sets system type 3 and command 192, system flag 0x32 and sub flag 0.
        // Both headers carry the same nSeqPacket.
        dataTransBuffer = new byte[bytes.length + dataBuffer.length];
        System.arraycopy(bytes, 0, dataTransBuffer, 0, bytes.length);
        System.arraycopy(dataBuffer, 0, dataTransBuffer, bytes.length, dataBuffer.length);

        // 通过透传接口发送
        return getTransData(nSeqPacket, (byte)0x32, (byte)0, dataTransBuffer);
    }

    // 数据解析
    public boolean getEhomeAnalysis(AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp libcallback, byte[] szBuff)
    {
        // Returns true once a reply reaches the command switch. This holds even when the command
        // is unknown or the payload matches no length branch and no callback runs. Returns false
        // in these cases: a frame of 20 bytes or less, a direction other than 0, a size of zero or
        // larger than the bytes after the header, a device count the payload cannot hold, or any
        // exception. Exceptions are caught and their trace printed, including one from a callback
        // or from a null buffer or callback.
        try {
            // Bytes 0 to 19 hold the header, so a buffer of 20 bytes or fewer has no payload to
            // parse.
            if (szBuff.length > 20) {

                YunTransDataHead transHead = new YunTransDataHead();
                // Each header field is read as an int at offsets 0, 4, 8, 12 and 16, in the same
                // field order getHeadBytes writes.
                transHead.setSystemType(YunCtrlDataFuns.bytes2int(szBuff, 0));
                transHead.setCmdType(YunCtrlDataFuns.bytes2int(szBuff, 4));
                transHead.setDirectFlag(YunCtrlDataFuns.bytes2int(szBuff, 8));
                transHead.setSeqPacket(YunCtrlDataFuns.bytes2int(szBuff, 12));
                transHead.setDataSize(YunCtrlDataFuns.bytes2int(szBuff, 16));

                // Bytes past 20 + dataSize are ignored. Example: a 30-byte buffer with size 6
                // copies bytes 20 to 25 and drops the last four, while size 11 is rejected because
                // only 10 bytes follow the header.
                if (transHead.getDirectFlag() == 0 && transHead.getDataSize() > 0
                        && transHead.getDataSize() <= szBuff.length - 20) {
                    byte[] data = new byte[transHead.getDataSize()];
                    System.arraycopy(szBuff, 20, data, 0, transHead.getDataSize());

                    // Each branch picks its field layout from the payload length alone and reads
                    // nothing beyond what that length guarantees.
                    switch (transHead.getCmdType()) {
                        case 16:
                        {
                            // Open, close and scene replies pass only the first payload byte, and
                            // any further bytes are ignored.
                            if (data.length >= 1) {
                                libcallback.OnEhomeOpen(data[0]);
                            }
                        }
                        break;
                        case 17:
                        {
                            if (data.length >= 1) {
                                libcallback.OnEhomeClose(data[0]);
                            }
                        }
                        break;
                        case 18:
                        {
                            if (data.length >= 1) {
                                libcallback.OnEhomeScene(data[0]);
                            }
                        }
                        break;
                        case 66:
                        {
                            // A payload of exactly 4 bytes carries only the bus type, so the other
                            // arguments are -1 and a null list. Lengths 5 to 9 match neither
                            // branch.
                            if(data.length == 4)
                            {
                                libcallback.OnEhomeState(YunCtrlDataFuns.bytes2int(data, 0), -1, -1, -1, null);
                            }else if (data.length >= 10)
                            {
                                // The full form is a bus type int at 0 to 3, device type at 4,
                                // device index at 5, a count int at 6 to 9, then fixed-length
                                // records from 10.
                                int busType = YunCtrlDataFuns.bytes2int(data, 0);
                                byte devType = data[4];
                                byte devIndex = data[5];
                                int devNumber = YunCtrlDataFuns.bytes2int(data, 6);
                                if (devNumber != 0)
                                {
                                    // Integer division gives how many whole records fit after the
                                    // 10-byte prefix, and a larger count returns false before any
                                    // callback. A negative count is not larger, so the loop runs
                                    // zero times and the callback gets an empty list with that
                                    // count.
                                    if (devNumber > (data.length - 10) / new YunElecDevState().getLength())
                                    {
                                        return false;
                                    }
                                    ArrayList<YunElecDevState> devData = new ArrayList<>();
                                    for (int i = 0; i < devNumber; i++)
                                    {
                                        YunElecDevState devState = new YunElecDevState();
                                        byte[] devStateData = new byte[devState.getLength()];
                                        // Record i starts at i * recordLength + 10. Only its first
                                        // four bytes are read: index, address, state and in-use
                                        // flag.
                                        System.arraycopy(data, i * devStateData.length + 10, devStateData, 0 ,devStateData.length);
                                        devState.setIndex(devStateData[0]);
                                        devState.setAddr(devStateData[1]);
                                        devState.setState(devStateData[2]);
                                        devState.setIsUsed(devStateData[3]);

                                        devData.add(devState);
                                    }
                                    libcallback.OnEhomeState(busType, devType, devIndex, devNumber, devData);
                                }else {
                                    // A count of 0 passes null rather than an empty list.
                                    libcallback.OnEhomeState(busType, devType, devIndex, devNumber, null);
                                }
                            }
                        }
                        break;
                        case 64:
                        {
                            // Config set replies: exactly 4 bytes give the result int with -1 as
                            // the second argument, 5 or more bytes add the byte at 4, and 1 to 3
                            // bytes call nothing.
                            if(data.length == 4)
                            {
                                libcallback.OnEhomeConfigSet(YunCtrlDataFuns.bytes2int(data, 0), -1);
                            }else if (data.length >= 5)
                            {
                                libcallback.OnEhomeConfigSet(YunCtrlDataFuns.bytes2int(data, 0), data[4]);
                            }
                        }
                        break;
                        case 65:
                        {
                            if(data.length == 4)
                            {
                                // For config sync, a 4-byte payload carries only the bus type, and
                                // 5 to 7 bytes match no branch.
                                libcallback.OnEhomeConfigSync(YunCtrlDataFuns.bytes2int(data, 0), -1, null);
                            }else if (data.length >= 8)
                            {
                                int busType = YunCtrlDataFuns.bytes2int(data, 0);
                                int numberDevice = YunCtrlDataFuns.bytes2int(data, 4);
                                if (numberDevice != 0)
                                {
                                    // Records start after the 8-byte prefix. Example: with 28-byte
                                    // records, a 64-byte payload holds (64 - 8) / 28 = 2, so a
                                    // count of 3 returns false.
                                    if (numberDevice > (data.length - 8) / new YunElecDevInfo().getLength())
                                    {
                                        return false;
                                    }
                                    ArrayList<YunElecDevInfo> devData = new ArrayList<>();
                                    for (int i = 0; i < numberDevice; i++)
                                    {
                                        YunElecDevInfo devInfo = new YunElecDevInfo();
                                        byte[] elecDevInfo = new byte[devInfo.getLength()];
                                        // Fields are read in the order getEhomeConfigSetBytes
                                        // writes them, with the two-byte reserver2 at 6 and a
                                        // 20-byte name at 8 to 27. A record shorter than 28 bytes
                                        // would make the name copy throw.
                                        System.arraycopy(data, i * elecDevInfo.length + 8, elecDevInfo, 0 ,elecDevInfo.length);
                                        devInfo.setJdType(elecDevInfo[0]);
                                        devInfo.setIndex(elecDevInfo[1]);
                                        devInfo.setIsUsed(elecDevInfo[2]);
                                        devInfo.setIsTune(elecDevInfo[3]);
                                        devInfo.setAddr(elecDevInfo[4]);
                                        devInfo.setReserver1(elecDevInfo[5]);
                                        devInfo.setReserver2(YunCtrlDataFuns.bytes2short(elecDevInfo, 6));

                                        // A new array for each record keeps each entry's name
                                        // separate from the others.
                                        byte[] elecDeviceName = new byte[20];
                                        System.arraycopy(elecDevInfo, 8, elecDeviceName, 0 ,elecDeviceName.length);
                                        devInfo.setName(elecDeviceName);

                                        devData.add(devInfo);
                                    }
                                    libcallback.OnEhomeConfigSync(busType, numberDevice, devData);
                                }else {
                                    // As with state replies, a count of 0 passes null instead of a
                                    // list.
                                    libcallback.OnEhomeConfigSync(busType, numberDevice, null);
                                }
                            }
                        }
                        break;
                        case 74:
                        {
                            // Only the first four bytes are read as the learn result, and shorter
                            // payloads skip the callback.
                            if(data.length >= 4)
                            {
                                libcallback.OnEhomeIRLearn(YunCtrlDataFuns.bytes2int(data, 0));
                            }
                        }
                        break;
                        case 75:
                        {
                            // IR state: 4 bytes give the int with three -1 values, 7 or more bytes
                            // add the bytes at 4, 5 and 6, and lengths 5 and 6 call nothing.
                            if(data.length == 4)
                            {
                                libcallback.OnEhomeIRState(YunCtrlDataFuns.bytes2int(data, 0), -1, -1, -1);
                            }else if (data.length >= 7)
                            {
                                libcallback.OnEhomeIRState(YunCtrlDataFuns.bytes2int(data, 0), data[4], data[5], data[6]);
                            }
                        }
                        break;
                        case 176:
                        {
                            // Environment device replies use the same 8-byte prefix, count check
                            // and record layout as config sync, but fill YunEnvirDevInfo entries.
                            if(data.length == 4)
                            {
                                libcallback.OnEhomeEnvirDev(YunCtrlDataFuns.bytes2int(data, 0), -1, null);
                            }else if (data.length >= 8)
                            {
                                int busType = YunCtrlDataFuns.bytes2int(data, 0);
                                int numberDevice = YunCtrlDataFuns.bytes2int(data, 4);
                                if (numberDevice != 0)
                                {
                                    if (numberDevice > (data.length - 8) / new YunEnvirDevInfo().getLength())
                                    {
                                        return false;
                                    }
                                    ArrayList<YunEnvirDevInfo> devData = new ArrayList<>();
                                    for (int i = 0; i < numberDevice; i++)
                                    {
                                        YunEnvirDevInfo devInfo = new YunEnvirDevInfo();
                                        byte[] elecDevInfo = new byte[devInfo.getLength()];
                                        System.arraycopy(data, i * elecDevInfo.length + 8, elecDevInfo, 0 ,elecDevInfo.length);
                                        devInfo.setJdType(elecDevInfo[0]);
                                        devInfo.setIndex(elecDevInfo[1]);
                                        devInfo.setIsUsed(elecDevInfo[2]);
                                        devInfo.setIsTune(elecDevInfo[3]);
                                        devInfo.setAddr(elecDevInfo[4]);
                                        devInfo.setReserver1(elecDevInfo[5]);
                                        devInfo.setReserver2(YunCtrlDataFuns.bytes2short(elecDevInfo, 6));

                                        byte[] elecDeviceName = new byte[20];
                                        System.arraycopy(elecDevInfo, 8, elecDeviceName, 0 ,elecDeviceName.length);
                                        devInfo.setName(elecDeviceName);

                                        devData.add(devInfo);
                                    }
                                    libcallback.OnEhomeEnvirDev(busType, numberDevice, devData);
                                }else {
                                    libcallback.OnEhomeEnvirDev(busType, numberDevice, null);
                                }
                            }
                        }
                        break;
                        case 177:
                        {
                            if(data.length == 4)
                            {
                                libcallback.OnEhomeEnvirState(YunCtrlDataFuns.bytes2int(data, 0), -1, null);
                            }else if (data.length >= 8)
                            {
                                int busType = YunCtrlDataFuns.bytes2int(data, 0);
                                int numberDevice = YunCtrlDataFuns.bytes2int(data, 4);
                                if (numberDevice != 0)
                                {
                                    // Each environment state record holds six ints at offsets 0 to
                                    // 20, so a record is at least 24 bytes. The count is checked
                                    // against the whole records that fit after the 8-byte prefix.
                                    if (numberDevice > (data.length - 8) / new YunEnvirDevState().getLength())
                                    {
                                        return false;
                                    }
                                    ArrayList<YunEnvirDevState> devData = new ArrayList<>();
                                    for (int i = 0; i < numberDevice; i++)
                                    {
                                        YunEnvirDevState devState = new YunEnvirDevState();
                                        byte[] devStateData = new byte[devState.getLength()];
                                        System.arraycopy(data, i * devStateData.length + 8, devStateData, 0 ,devStateData.length);
                                        // The six ints are read as type, index, three state values
                                        // and a reserve.
                                        devState.setType(YunCtrlDataFuns.bytes2int(devStateData, 0));
                                        devState.setIndex(YunCtrlDataFuns.bytes2int(devStateData, 4));

                                        devState.setState1(YunCtrlDataFuns.bytes2int(devStateData, 8));
                                        devState.setState2(YunCtrlDataFuns.bytes2int(devStateData, 12));
                                        devState.setState3(YunCtrlDataFuns.bytes2int(devStateData, 16));
                                        devState.setReserve(YunCtrlDataFuns.bytes2int(devStateData, 20));

                                        devData.add(devState);
                                    }
                                    libcallback.OnEhomeEnvirState(busType, numberDevice, devData);
                                    // Returning here gives the same true result that the break
                                    // would reach.
                                    return true;
                                }else {
                                    libcallback.OnEhomeEnvirState(busType, numberDevice, null);
                                }
                            }
                        }
                        break;
                        case 67:
                        {
                            // For mode replies, the first four bytes are read as an int, and
                            // shorter payloads skip the callback.
                            if (data.length >= 4)
                            {
                                libcallback.OnEhomeMode(YunCtrlDataFuns.bytes2int(data, 0));
                            }
                        }
                        break;
                        case 192:
                        {
                            // A pass-through reply of up to 10 bytes reports the elevator call
                            // with the fixed value 1, and lengths 11 to 29 call nothing.
                            if (data.length <= 10)
                            {
                                libcallback.OnEhomeElevatorCall(1);
                            }else if (data.length >= 30)
                            {
                                // 透传数据中嵌套的数据头
                                YunTransDataHead transHeadData = new YunTransDataHead();
                                // The nested header sits at offsets 10 to 29, four bytes per
                                // field, and its payload starts at 30.
                                transHeadData.setSystemType(YunCtrlDataFuns.bytes2int(data, 10));
                                transHeadData.setCmdType(YunCtrlDataFuns.bytes2int(data, 14));
                                transHeadData.setDirectFlag(YunCtrlDataFuns.bytes2int(data, 18));
                                transHeadData.setSeqPacket(YunCtrlDataFuns.bytes2int(data, 22));
                                transHeadData.setDataSize(YunCtrlDataFuns.bytes2int(data, 26));

                                // A nested frame with a nonzero direction or a size of 0 is
                                // ignored, and the outer call still returns true. Example: a
                                // 40-byte payload whose nested size is 11 fails the check because
                                // only 10 bytes follow offset 30, so the method returns false.
                                if (transHeadData.getDirectFlag() == 0 && transHeadData.getDataSize() > 0) {
                                    if (transHeadData.getDataSize() > data.length - 30)
                                    {
                                        return false;
                                    }
                                    byte[] elevatorData = new byte[transHeadData.getDataSize()];
                                    System.arraycopy(data, 30, elevatorData, 0, transHeadData.getDataSize());
                                    // Only nested command 194 is handled, passing its first four
                                    // bytes to the elevator callback as an int. Other nested
                                    // commands are dropped.
                                    switch (transHeadData.getCmdType()) {
                                        case 194:
                                        {
                                            if(elevatorData.length >= 4)
                                            {
                                                libcallback.OnEhomeElevatorCall(YunCtrlDataFuns.bytes2int(elevatorData, 0));
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    return true;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
