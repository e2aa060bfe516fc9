/*
 * Manages one socket connection to the message server and decodes what arrives on it.
 * connectMsgServer replaces any running SocketThread and stores the address so reconnectMsg can
 * use it again. triggerEvent records each connection status and also posts it on EventBus.
 * sendRequest registers a listener in the shared ListenerQueue before writing. packetDispatch
 * parses each incoming header into the public fields, pops the queue by sequence number and turns
 * login, SIP update and register replies into Response objects.
 */
package com.brivazo.tt.imservice.manager;

import android.util.Log;

import com.ixdavo.ifationcommunity.pack.ProtocolUtil;
import com.ixdavo.ifationcommunity.pack.Request;
import com.ixdavo.ifationcommunity.pack.Response;
import com.ixdavo.ifationcommunity.pack.message.LoginResponse;
import com.ixdavo.ifationcommunity.pack.message.RegisterResponse;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;
import com.ixdavo.ifationcommunity.pack.message.SipUpdateResponse;
import com.ixdavo.ifationcommunity.util.FileLogger;
import com.brivazo.tt.imservice.callback.ListenerQueue;
import com.brivazo.tt.imservice.callback.Packetlistener;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.network.MsgServerHandler;
import com.brivazo.tt.imservice.network.SocketThread;
import com.brivazo.tt.protobuf.base.DataBuffer;
import com.brivazo.tt.protobuf.base.DefaultHeader;
import com.brivazo.tt.utils.Logger;
import com.brivazo.tt.utils.MsgServerAddrsEntity;

import de.greenrobot.event.EventBus;

import org.jboss.netty.buffer.ChannelBuffer;

public class IMSocketManager extends IMManager {
	/**
	 * Created when the class loads; instance() returns this object.
	 */
	private static IMSocketManager inst = new IMSocketManager();

	public static IMSocketManager instance() {
		return inst;
	}

	private Logger logger = Logger.getLogger(IMSocketManager.class);
	private ListenerQueue listenerQueue = ListenerQueue.instance();

	public IMSocketManager() {
		logger.d("login#creating IMSocketManager");
	}

	/**
	 * 开始登陆要设置为None
	 */
	@Override
	public void doOnStart() {
		socketStatus = SocketEvent.NONE;

	}

	// 当前连接的msgServer信息
	private MsgServerAddrsEntity currentMsgAddress = null;
	private SocketThread msgServerThread;

	@Override
	public void reset() {
		// Closing the socket also destroys the listener queue through disconnectMsgServer;
		// clearing the address afterwards makes a later reconnectMsg disconnect instead of
		// reconnecting.
		disconnectMsgServer();
		socketStatus = SocketEvent.NONE;
		currentMsgAddress = null;
	}

	/**
	 * Unlike disconnectMsgServer, this only stops the thread and leaves the listener queue and
	 * status untouched.
	 */
	public void close() {
		if (msgServerThread != null) {
			msgServerThread.close();
			msgServerThread = null;
		}
	}

	/**
	 * Holds the last event given to triggerEvent or setSocketStatus; doOnStart and reset put it
	 * back to NONE.
	 */
	private SocketEvent socketStatus = SocketEvent.NONE;

	public void triggerEvent(SocketEvent event) {
		setSocketStatus(event);
		// A sticky post keeps the latest event, so a subscriber that registers later still
		// receives the current connection state.
		EventBus.getDefault().postSticky(event);
	}

	public void sendRequest(Request request, int commandId, int serviceID) {
		sendRequest(request, commandId, serviceID, null);
	}

	/**
	 * The listener, which may be null, is pushed under key 0 before writing; if writing throws,
	 * for example because msgServerThread is null, the listener gets onFaild and key 0 is popped
	 * again.
	 */
	public void sendRequest(Request request, int commandId, int serviceID,
			Packetlistener packetlistener) {
		try {
			new DefaultHeader(commandId, serviceID);
			request.length();
			// 这里是为了处理callBack
			listenerQueue.push(0, packetlistener);
			msgServerThread.sendRequest(request);
		} catch (Exception e) {
			if (packetlistener != null) {
				packetlistener.onFaild();
			}
			// 清除回调队列
			listenerQueue.pop(0);
			logger.e("#sendRequest#channel is close!");
		}
	}

	/**
	 * Header values of the packet parsed most recently; each packetDispatch call overwrites them
	 * and copies them onto the Response it builds.
	 */
	public int packetSize;
	public short headerSize;
	public short protocalVersion;
	public int messageType;
	public int messageSeq;

	/**
	 * 解包．
	 * 
	 * @param buffer
	 *            the received buffer
	 */
	public void packetDispatch(ChannelBuffer buffer) {
		DataBuffer qBuffer = new DataBuffer(buffer);

		// read header
		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4 = 0;
		// Reads one byte at a time until the four bytes 'U','B','I','C' arrive in a row. Any
		// mismatch jumps to the loop test, which is still true, so matching starts again from a
		// fresh first byte. The outer loop exits as soon as the marker is found.
		do {
			do {
				b1 = qBuffer.readByte();
				if (b1 != 'U') {
					continue;
				}
				b2 = qBuffer.readByte();
				if (b2 != 'B') {
					continue;
				}
				b3 = qBuffer.readByte();
				if (b3 != 'I') {
					continue;
				}
				b4 = qBuffer.readByte();
				if (b4 != 'C') {
					continue;
				}

			} while ((b1 != 'U') || (b2 != 'B') || (b3 != 'I') || (b4 != 'C'));
			break;
		} while (true);

		// After the marker the header is read in this order: packet size (int), header size
		// (short), protocol version (short), message type (int) and sequence number (int).
		this.packetSize = qBuffer.readInt();
		this.headerSize = qBuffer.readShort();
		protocalVersion = qBuffer.readShort();
		this.messageType = qBuffer.readInt();
		messageSeq = qBuffer.readInt();

		// The sizes are signed, so a zero or negative value, or a header at least as long as the
		// packet, leaves no body to read.
		if (packetSize <= 0 || headerSize <= 0 || packetSize <= headerSize)
			// 小于最小不完整包长的时候丢弃该包
			return;

		// The body is packetSize minus headerSize bytes. For example, packetSize 40 with
		// headerSize 24 needs 16 readable bytes; with fewer, the method returns before any
		// listener is popped.
		if (this.packetSize - this.headerSize > buffer.readableBytes())
			// 包体长度超过实际收到的数据时丢弃该包
			return;

		byte[] body = qBuffer.readBytes(this.packetSize - this.headerSize);
		// The hex string is used only for the debug log line.
		String bodyStr = ProtocolUtil.bytesToHexString(body);
		Log.d("ifationcommunity", "netty response:" + bodyStr);

		/**
		 * callback 处理 pop作为一个队列
		 */
		listenerQueue.pop(messageSeq);
		// Only the three reply types below produce a Response; for any other messageType, nothing
		// happens beyond the log line and the listener pop.
		Response response = null;

		// The factory result is checked against the expected class, so a body that does not become
		// a LoginResponse is ignored.
		if (ResponseFactory.MSG_USER_LOGIN_REPLY == messageType) {
			response = ResponseFactory.create(body, messageType);
			if (response != null && response instanceof LoginResponse) {
				response.headerSize = headerSize;
				response.packetSize = packetSize;
				response.messageSeq = messageSeq;
				response.messageType = messageType;
				response.protocalVersion = protocalVersion;
				// 登陆
				IMPacketDispatcher.loginPacketDispatcher(messageType, response);
			}
		}

		// SIP update replies go straight to EventBus as sticky events and are noted in the file
		// log.
		if (ResponseFactory.MSG_USER_SIP_UPDATE_REPLY == messageType) {
			// sip
			response = ResponseFactory.create(body, messageType);

			if (response != null && response instanceof SipUpdateResponse) {
				response.headerSize = headerSize;
				response.packetSize = packetSize;
				response.messageSeq = messageSeq;
				response.messageType = messageType;
				response.protocalVersion = protocalVersion;
				EventBus.getDefault().postSticky(response);
				FileLogger.instance().log(" SipUpdateResponse: rcvd!\n");
			}
		}

		// Register replies are also posted sticky, but without a file log entry.
		if (ResponseFactory.MSG_USER_REG_REPLY == messageType) {
			response = ResponseFactory.create(body, messageType);

			if (response != null && response instanceof RegisterResponse) {
				response.headerSize = headerSize;
				response.packetSize = packetSize;
				response.messageSeq = messageSeq;
				response.messageType = messageType;
				response.protocalVersion = protocalVersion;
				EventBus.getDefault().postSticky(response);
			}
		}
	}

	// -------------- 请求MessageServer -------- start ------------

	public void reqMsgServerAddrs(MsgServerAddrsEntity msgAddress) {
		logger.d("socket#reqMsgServerAddrs.");
		connectMsgServer(msgAddress);
	}

	/**
	 * 请求链接MessageServer
	 */
	public void connectMsgServer(MsgServerAddrsEntity msgServerAddrs) {
		// The CONNECTING event is posted before the old thread is closed.
		triggerEvent(SocketEvent.CONNECTING_MSG_SERVER);
		this.currentMsgAddress = msgServerAddrs;
		String ip = msgServerAddrs.priorIP;
		int port = msgServerAddrs.port;
		logger.i("login#connectMsgServer -> (%s:%d)", ip, port);
		// Closing the previous thread first keeps at most one SocketThread held here.
		if (msgServerThread != null) {
			msgServerThread.close();
			msgServerThread = null;
		}
		msgServerThread = new SocketThread(ip, port, new MsgServerHandler());
		msgServerThread.start();

	}

	/**
	 * 重连当前MsgServer，没有地址时断开连接
	 */
	public void reconnectMsg() {
		// Locks on the class so that concurrent reconnects cannot interleave between reading
		// currentMsgAddress and replacing the thread.
		synchronized (IMSocketManager.class) {
			if (currentMsgAddress != null) {
				connectMsgServer(currentMsgAddress);
			} else {
				disconnectMsgServer();
			}
		}
	}

	public void disconnectMsgServer() {
		// The queue is destroyed even when no thread is open, so pending callbacks are dropped on
		// every call.
		listenerQueue.onDestory();
		logger.i("login#disconnectMsgServer");
		if (msgServerThread != null) {
			msgServerThread.close();
			msgServerThread = null;
			logger.i("login#do real disconnectMsgServer ok");
		}
	}

	public boolean isSocketConnect() {
		// Counts as connected only while a thread exists and does not report itself closed.
		return null != msgServerThread && !msgServerThread.isClose();
	}

	public void onMsgServerConnected() {
		logger.i("login#onMsgServerConnected");

		// 核心数据服务已经连接
		listenerQueue.onStart();
		// 链接成功，发起登陆请求
		triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
		// The order is: queue started, success event posted, then login requested.
		IMLoginManager.instance().reqLoginMsgServer();

	}

	public void onMsgServerDisconn() {
		logger.w("login#onMsgServerDisconn");
		// Cleanup runs before the event is posted, so subscribers reacting to
		// MSG_SERVER_DISCONNECTED already see isSocketConnect() as false.
		disconnectMsgServer();
		triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
	}

	public void onConnectMsgServerFail() {
		// Leaves the thread and the stored address as they are, so reconnectMsg can still retry
		// the same server.
		triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);

	}

	public SocketEvent getSocketStatus() {
		return socketStatus;
	}

	public void setSocketStatus(SocketEvent socketStatus) {
		this.socketStatus = socketStatus;
	}

}
