/*
 * Runs a UDP exchange with LAN devices over one DatagramSocket bound to port 7089 and shared by
 * three threads. A send thread transmits the latest packet queued by sendAlarm, sendEhome or
 * sendGateway. A receive thread stores each incoming datagram and its sender IP in echoData and
 * echoIP under lock. A distribute thread polls that slot, checks the header, and routes each reply
 * to the alarm, ehome or gateway parser with the callback registered by the latest send of that
 * kind. start_Comm must run before any send method, and each hand-off holds a single item, so a
 * newer one replaces an untaken one.
 */
package com.smarthome.yunctrl.sdk.service;

import android.util.Log;

import com.smarthome.yunctrl.sdk.AbstractYunCtrlCallbackProxy;
import com.smarthome.yunctrl.sdk.entity.YunTransDataHead;
import com.smarthome.yunctrl.sdk.pub.YunCtrlDataFuns;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LanCtrlCommService
{
    private static final String TAG = "LanCtrlCommService";
    /**
     * receive cuts any longer datagram to this many bytes, so replies must fit in 1024 bytes.
     */
    private final int bufSize = 1024;
    private final int hostPort = 7089;
    private ReceiveThread mReceiveThread;
    private SendThread mSendThread;
    private DistributeThread mDistributeThread;
    /**
     * Shared by SendThread and ReceiveThread: whichever constructor runs first creates it, and
     * either cancel closes it for both and sets it back to null.
     */
    private DatagramSocket local = null;
    private Lock lock = new ReentrantLock();
    /**
     * Acts as a single-slot hand-off from ReceiveThread to DistributeThread; lock guards both the
     * write and the take, and null means nothing is pending.
     */
    private byte[] echoData = null;
    private String echoIP = "";
    /**
     * Each callback is replaced by the latest send call of its kind and is then used for every
     * reply routed to that parser, even one that answers an earlier request.
     */
    private AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp alarmCallback;
    private AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp ehomeCallback;
    private AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp gatewayCallback;
    public static int mState;
    
    public synchronized boolean start_Comm()
    {
        boolean stsRet;
        
        try
        {
            // Old threads are cancelled first so their socket is closed and nulled; the new
            // SendThread then binds a fresh socket to the port instead of keeping a closed one.
            if(mSendThread != null)
            {
                mSendThread.cancel();
                mSendThread = null;
            }
               
            if(mReceiveThread != null)
            {
            	mReceiveThread.cancel();
                mReceiveThread = null;
            }
            
            if(mDistributeThread != null)
            {
            	mDistributeThread.cancel();
            	mDistributeThread = null;
            }
            
            mSendThread = new SendThread();
            mSendThread.start();
            
            mReceiveThread = new ReceiveThread();
            mReceiveThread.start();
            
            mDistributeThread = new DistributeThread();
            mDistributeThread.start();
            
            // Socket creation errors are only logged inside the thread constructors, so true here
            // does not prove that the socket is open.
            stsRet = true;
            
        }
        catch(Exception e)
        {
            stsRet = false;
        }
        
        return stsRet;
    }
    
    public synchronized boolean stop_Comm()
    {
        boolean stsRet;
            
        try
        {
            // Cancelling the send thread closes the shared socket, which makes a blocked receive
            // in ReceiveThread throw and end its loop; the receive cancel then finds local already
            // null. The distribute thread exits at its next loop check, after its current 10 ms
            // sleep.
            if(mSendThread != null)
            {
                mSendThread.cancel();
                mSendThread = null;
            }
               
            if(mReceiveThread != null)
            {
            	mReceiveThread.cancel();
                mReceiveThread = null;
            }
            
            if(mDistributeThread != null)
            {
            	mDistributeThread.cancel();
            	mDistributeThread = null;
            }
            
            stsRet = true;
        }
        catch(Exception e)
        {
            stsRet = false;
        }
        
        return stsRet;
    }
    
    public void sendAlarm(final byte[] data, final String ip, AbstractYunCtrlCallbackProxy.YunCtrlAlarmCallbackImp callback)
    {
    	this.alarmCallback = callback;
    	// The port literal equals hostPort, so requests go to the same port number this side
    	// listens on. mSendThread is null until start_Comm has run.
    	mSendThread.write(data, ip, 7089);
    }
    
    public void sendEhome(final byte[] data, final String ip, AbstractYunCtrlCallbackProxy.YunCtrlEhomeCallbackImp callback)
    {
    	this.ehomeCallback = callback;
    	mSendThread.write(data, ip, 7089);
    }
    
    public void sendGateway(final byte[] data, final String ip, AbstractYunCtrlCallbackProxy.YunCtrlGatewayCallbackImp callback)
    {
    	this.gatewayCallback = callback;
    	mSendThread.write(data, ip, 7089);
    }
    
    private class SendThread extends Thread
    {
        private DatagramPacket cPacket;
        private InetAddress remoteIP = null;
        private Boolean isSendStop = false;
        
        public SendThread()
        {
            Log.d(TAG, "Create send");
            try {
                if(local == null){
                  local = new DatagramSocket(hostPort);
                }
              } catch(Exception e) {
            	  Log.e(TAG, "Send sockets not created", e);
              }
        }
        
        /**
         * Re-checks cPacket in a loop without waiting when nothing is queued. After each send it
         * sleeps 100 ms, so at most about ten packets go out per second.
         */
        public void run()
        {
        	Log.d(TAG, "Begin SendThread");
        	
        	try 
            {
        		while(!isSendStop)
        		{
        			DatagramPacket p;
        			// Takes and clears the pending packet under the same monitor that write uses,
        			// so each queued packet is sent once.
        			synchronized(this)
        			{
        				p = cPacket;
        				cPacket = null;
        			}
        			if(p != null)
        			{
        				local.send(p);
            			Thread.sleep(100);
        			}
        		}
            } 
            catch (Exception e) 
            {
            	Log.e(TAG, "SendThread stopped", e);
            }
        }
        
        /**
         * Resolves ip first; if that fails, the error is logged and nothing is queued. A packet
         * still pending is overwritten, so only the most recent write survives between two sends.
         */
        public void write(byte[] in, String ip, int port)
        {
        	try
        	{
        		remoteIP = InetAddress.getByName(ip);
        		
        		synchronized(this)
        		{
        			cPacket = new DatagramPacket(in, in.length, remoteIP,port);  //创建数据包，第一个参数是要发送的字节数组信息，第二个参数发送信息的长度，第三个参数是接受方的地址，第四个参数是连接方的端口号。
        		}
        		
        	}
        	catch (Exception e)
        	{
        		Log.e(TAG, "Exception during write", e);
        	}
		}

        public void cancel()
        {
            try 
            {
            	// The flag is read only at the top of the loop. A send on the closed or nulled
            	// socket throws and ends run through its catch.
            	isSendStop = true;
            	
                if (local != null) 
                {
                  local.close();
                  local = null;
                }
            } 
            catch (Exception e) 
            {
            	Log.e(TAG, "close() of send socket failed", e);
            }
        }
        
    }
    
    private class ReceiveThread extends Thread
    {
        private DatagramPacket sPacket;
        private Boolean isRevStop = false;
        
        public ReceiveThread()
        {
        	Log.d(TAG, "Create receive");
            try {
               // Normally finds the socket already created by SendThread, which start_Comm
               // constructs first.
               if(local == null){
                 local = new DatagramSocket(hostPort);
               }
             } catch(Exception e) {
            	 Log.e(TAG, "Receive sockets not created", e);
             }
        }

        public void run()
        {
        	Log.d(TAG, "Begin ReceiveThread");
        	
        	try 
            {
        		while(!isRevStop)
        		{
        			// A fresh buffer each time keeps the array just handed to echoData from being
        			// overwritten by the next receive.
        			byte[] buf = new byte[bufSize]; 
        		    sPacket = new DatagramPacket(buf,buf.length);
    	        	local.receive(sPacket);
    	        	
    	        	// getData returns the whole 1024-byte buffer, not just the received length.
    	        	// The unused tail stays zero, and DistributeThread trims it using the header's
    	        	// size field.
    	        	byte[] data = sPacket.getData();
    	        	
    	        	// A datagram not yet taken by DistributeThread is overwritten here and lost.
    	        	lock.lock();
    	        	
    	        	echoData = data;
    	        	echoIP = sPacket.getAddress().getHostAddress();// 得到发送端的IP地址 
    	        	
    	        	Log.d("Receive from:", sPacket.getAddress().getHostAddress());
    	        	
    	        	lock.unlock();
        		}
    	        	
            } 
            catch (Exception e) 
            {
            	Log.e(TAG, "ReceiveThread stopped", e);
            }
        }
        
        
        public void cancel()
        {
            try 
            {
            	isRevStop = true;
            	
                if (local != null) 
                {
                  local.close();
                  local = null;
                }
            } 
            catch (Exception e) 
            {
            	Log.e(TAG, "close() of receive socket failed", e);
            }
        }
    }
    
    private class DistributeThread extends Thread
    {
    	private Boolean isDistributeStop = false;
    	private byte[] data = null;
    	private String ip = "";
    	private YunTransDataHead head;
    	private YunCtrlAlarmService alarm;
    	private YunCtrlEhomeService ehome;
    	private YunCtrlGatewayService gateway;
    	
    	public DistributeThread()
    	{
    		Log.d(TAG, "Create Distribute");
    		
    		try
    		{
    			// The header object is used only for its length, and the three parsers are built
    			// once and reused for every reply.
    			head = new YunTransDataHead();
    			alarm = new YunCtrlAlarmService();
    			ehome = new YunCtrlEhomeService();
    			gateway = new YunCtrlGatewayService();
    		}
    		catch (Exception e)
    		{
    		    Log.e(TAG, "DistributeThread not created", e);
    		}
        }
    	
    	public void run()
    	{
    		Log.d(TAG, "Begin Distribute Thread");
    		
    		// Any exception, including one thrown inside a parser or callback, ends this thread
    		// without logging.
    		try{
    			while(!isDistributeStop)
    			{
    				// The unlocked null check is only a cheap pre-test; the actual take and clear
    				// happen under lock.
    				if(echoData != null)
    				{
    					lock.lock();
    					try
    					{
    						data = echoData;
    						ip = echoIP;
    					
    						echoData = null;
    						echoIP = "";
    					}
    					finally
    					{
    						lock.unlock();
    					}
    					
    					// The header fields are little-endian ints at offsets 0, 4, 8 and 16; the
    					// sequence number at offset 12 is not used here.
    					int systemType = YunCtrlDataFuns.bytes2int(data, 0);
    					int cmdType = YunCtrlDataFuns.bytes2int(data, 4);
    					int directFlag = YunCtrlDataFuns.bytes2int(data, 8);
    					int dataSize = YunCtrlDataFuns.bytes2int(data, 16);
    					
    					//应答
    					if(systemType == 3 && directFlag == 0
    							&& dataSize >= 0 && dataSize <= data.length - head.getLength())
    				    {
    						// Reached only for systemType 3, directFlag 0, and a payload size that
    						// fits after the header within the buffer. The copy keeps just header
    						// plus payload, so with dataSize 5 dat holds the header length plus 5
    						// bytes and drops the zero padding.
    						byte[] dat = new byte[head.getLength() + dataSize];
        					System.arraycopy(data, 0, dat, 0, head.getLength() + dataSize);
        					
        					Log.d("===========", "应答数据长度=" + dat.length);
        					
        					// Command types not listed here match no case, so the reply is
        					// dropped.
        					switch(cmdType)
        					{
        					    case 0x10://云子系统
        					    case 0x11:
        					    case 0x12:
        					    case 0x40://ehome
        					    case 0x41:
        					    case 0x42:    
        					    case 0x43:   
        					    case 0x4A:
        					    case 0x4B:
        					    case 0xB0://巡航
        					    case 0xB1:
        					    	ehome.getEhomeAnalysis(ehomeCallback, dat);
        					    	break;
        					    case 0x20://布防
        					    case 0x21:
        					    case 0x22:
        					    case 0x23:
        					    case 0x50://报警
        					    case 0x51:
        					    	alarm.getAlarmAnalysis(alarmCallback, dat);
        					    	break;
        					    case 0xF0://网关
        					    case 0xF1:
        					    	// Only the 0xF0 and 0xF1 path receives the sender's IP.
        					    	gateway.getGatewayAnalysis1(gatewayCallback, dat, ip);
        					    	break;
        					    case 0xA0://网关信号
        					    case 0x61:
        					    case 0x62:
        					    case 0x63:
        					    case 0x64:
        					    	gateway.getGatewayAnalysis(gatewayCallback, dat);
        					    	break;
        					}
    				    }
    					
    					
    				}
    				
    				Thread.sleep(10);
    			}
    		}
    		catch (Exception e)
    		{
    			
    		}
    	}
    	
    	public void cancel()
        {
            try
            {
            	// Only sets the flag; the loop exits at its next check, after the current dispatch
            	// and sleep.
            	isDistributeStop = true;
            }
            catch (Exception e)
            {
            	Log.e(TAG, "close() of Distribute Thread failed", e);
            }
        }
    }
}
