/*
 * Converts between Java values and the little-endian byte layout used by the packet code, decodes
 * zero-terminated UTF-8 text, converts dotted IPv4 strings to and from ints, and finds a local
 * broadcast address. The readers return 0 when too few bytes remain instead of throwing. intToByte
 * and shortToByte write bytes in the same order that bytes2int and bytes2short read them back.
 */
package com.smarthome.yunctrl.sdk.pub;

import java.io.UnsupportedEncodingException;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;

public class YunCtrlDataFuns {
	
	/**
	 * Reads two bytes at f, low byte first, so {0x34, 0x12} gives 0x1234. With fewer than two
	 * bytes after f the result is 0, which callers cannot tell apart from a real zero.
	 */
	public static short bytes2short(byte[] b,int f)  
    {  
		if(b.length - f >= 2)
			return (short) (((b[f+1] & 0xff) << 8) | (b[f] & 0xff)); 
		else
			return 0;
    }

	/**
	 * Uses the same little-endian rule over four bytes, so 1, 0, 0, 0 at f gives 1. A buffer with
	 * fewer than four bytes after f also yields 0.
	 */
	public static int bytes2int(byte[] b,int f)
    {
        if(b.length - f >= 4)  
        {  
        	return (b[f+3] & 0xff) << 24 | (b[f+2] & 0xff) << 16 | (b[f+1] & 0xff) << 8 | (b[f] & 0xff);
        }  
        else  
        {  
            return 0;
        }
    }
	
	/**
	 * 将字符串按照utf-8格式转成字节
	 * @param str
	 * @return
	 */
	public static byte[]  StringToByte(String str)
	{
    	// Stays null if encoding throws, and that includes a null str, whose NullPointerException
    	// is caught below.
    	byte[] b = null;
    	try 
    	{
    		b = str.getBytes("utf-8");
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace(); 
    	}
    	return b;
	}
	
	/**
	 * 将字节转成字符串
	 * @param buf
	 * @return
	 */
	public static String byteToString(byte[] buf)
	{
		// i ends as the index of the first zero byte, or as the full length when there is none.
		// Text after a terminator is therefore ignored, and a leading zero gives "".
		int i = buf.length;
		for(int j = 0;j < buf.length;j ++)
		{
			if(buf[j] == 0)
			{
				i = j;
				break;
			}
		}
		
		String ret = "";
		byte[] bs = new byte[i];
		Arrays.fill(bs, (byte)0);
		System.arraycopy(buf, 0, bs, 0, bs.length);
		try
		{
			ret = new String(bs,"utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return ret;		
	}
	
	/**
	 * 将字节转成字符串
	 * @param buf
	 * @return
	 */
	public static String byteToString(byte[] buf,int start)
	{
		// i counts bytes from start up to the first zero or the end of the array, and a start at
		// or past the end skips the loop and returns "". For buf {0x41, 0x42, 0} with start 0, i
		// is 2 and the result is "AB".
		int i = 0;
		for(i = 0;i < buf.length - start;i ++)
		{
			if(buf[i + start] == 0)
			{
				break;
			}
		}
		if(i == 0)return "";
		
		String ret = "";
		byte[] bs = new byte[i];
		for(int j = 0;j < i;j ++)
			bs[j] = buf[start + j];
		try
		{
			ret = new String(bs,"utf-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;		
	}
	
	/**
	 * 将字符串类型IP地址转成整型IP地址
	 * @param ip
	 * @return
	 */
	public static int ipToInt(String ip) 
	{
		int position1 = ip.indexOf(".");
		int position2 = ip.indexOf(".", position1 + 1);
		int position3 = ip.indexOf(".", position2 + 1);
		int[] ips = new int[4];
		ips[0] = Integer.parseInt(ip.substring(0, position1));
		ips[1] = Integer.parseInt(ip.substring(position1 + 1, position2));
		ips[2] = Integer.parseInt(ip.substring(position2 + 1, position3));
		ips[3] = Integer.parseInt(ip.substring(position3 + 1));
		return (ips[0] << 24) + (ips[1] << 16) + (ips[2] << 8) + ips[3];
	} 
	
	/**
	 * 将整型IP地址转成字符串类型IP地址
	 * @param i
	 * @return
	 */
	public static String intToIP(int i) 
	{
	   return (new StringBuffer().append(String.valueOf((i >>> 24) & 0xFF))
	     .append(".").append(String.valueOf((i >>> 16) & 0xFF)).append(".")
	     .append(String.valueOf((i >>> 8) & 0xFF)).append(".")
	     .append(String.valueOf(i & 0xFF)).toString());
	}

	/**
	 * 利用Java得到设备广播地址
	 * @return
	 */
	public static String getBroadcast()
	{
		// Returns the first broadcast address found on any non-loopback interface, in enumeration
		// order. It returns "" when no interface has one or when the enumeration fails.
		try
		{
		    System.setProperty("java.net.preferIPv4Stack" , "true");
		    
		    for(Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements();)
		    {
		        NetworkInterface ni = niEnum.nextElement();
		        
		        if (!ni.isLoopback())
		        {
		        	for (InterfaceAddress interfaceAddress :
		        		ni.getInterfaceAddresses())
		        	{
		        		if (interfaceAddress.getBroadcast() != null)
		        		{
				        	String brodAddres = interfaceAddress.getBroadcast().toString();
				        	
				        	// InetAddress.toString gives the host name, then "/", then the
				        	// address, with the name empty when it is not resolved; dropping the
				        	// first character yields the bare address in that case.
				        	String brodAddres_now = brodAddres.substring(1);
		        		 
				        	return brodAddres_now;
		        		}
		        	}
		        }
		    }
		}
		catch (SocketException e)
		{
		    e.printStackTrace();
		}
        return "";
		
	}
	
	/**
	 * 将int转成byte
	 * @param a
	 * @return
	 */
	public static byte[] intToByte(int a)
	{
		// Does the inverse of bytes2int, writing the lowest byte first, so 1 becomes {1, 0, 0, 0}.
		byte[] a1 = new byte[4];
		a1[0] = (byte)(a & 0xff);
		a1[1] = (byte)((a >> 8) & 0xff); 
		a1[2] = (byte)((a >> 16) & 0xff);   
		a1[3] = (byte)((a >> 24) & 0xff);
		return a1;
	}
	
	/**
	 * 将short转成byte
	 * @param a
	 * @return
	 */
	public static byte[] shortToByte(short a)
	{
		// Works as the two-byte mirror of bytes2short: 0x1234 becomes {0x34, 0x12}.
		byte[] a1 = new byte[2];
		a1[0] = (byte)(a & 0xff);
		a1[1] = (byte)((a >> 8) & 0xff); 
		return a1;
	}
}
