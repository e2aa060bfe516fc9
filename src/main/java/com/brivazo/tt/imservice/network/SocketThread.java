/*
 * Builds a netty 3 client bootstrap in the constructor and connects when the thread runs; after
 * that the thread is done and the netty boss and worker pools carry the connection. The pipeline
 * first records the channel, then splits frames, then hands them to MsgServerHandler, which
 * reports connect, disconnect and packets to IMSocketManager. sendRequest, isClose and close read
 * the recorded channel from any thread, so it is volatile and each of them reads it once into a
 * local.
 */
package com.brivazo.tt.imservice.network;

import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.utils.Logger;
import com.ixdavo.ifationcommunity.pack.Request;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * One TCP connection to the message server. Incoming bytes are cut into packets by the packetSize
 * field of the 20-byte header (offset 4, 4 bytes, counting the header) and handed to the handler.
 */
public class SocketThread extends Thread {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Frames longer than this make the decoder throw, and the handler answers by closing the
     * channel.
     */
    private static final int MAX_PACKET_SIZE = 1024 * 1024;

    private Logger logger = Logger.getLogger(SocketThread.class);

    private ClientBootstrap clientBootstrap;
    private volatile Channel channel;
    private final MsgServerHandler handler;
    private String strHost;
    private int nPort;

    public SocketThread(String strHost, int nPort, MsgServerHandler handler) {
        this.strHost = strHost;
        this.nPort = nPort;
        this.handler = handler;
        clientBootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        clientBootstrap.setOption("connectTimeoutMillis", CONNECT_TIMEOUT);
        clientBootstrap.setOption("keepAlive", true);
        clientBootstrap.setOption("tcpNoDelay", true);
        clientBootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            public ChannelPipeline getPipeline() throws Exception {
                ChannelPipeline pipeline = Channels.pipeline();
                pipeline.addLast("channel", new SimpleChannelUpstreamHandler() {
                    @Override
                    public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
                        // Kept as soon as the channel exists: channelConnected may send the login
                        // on a netty thread before connect() has even returned here.
                        channel = e.getChannel();
                        super.channelOpen(ctx, e);
                    }
                });
                // The arguments are: length field at offset 4, 4 bytes long, adjustment -8,
                // nothing stripped. The field counts the whole packet, but the decoder adds the 8
                // bytes up to the field's end, so -8 cancels that; for a field value of 28 the
                // frame is 4 + 4 + 28 - 8 = 28 bytes, header included.
                pipeline.addLast("decoder", new LengthFieldBasedFrameDecoder(MAX_PACKET_SIZE, 4, 4, -8, 0));
                pipeline.addLast("handler", SocketThread.this.handler);
                return pipeline;
            }
        });
    }

    @Override
    public void run() {
        doConnect();
    }

    private void doConnect() {
        logger.i("socket#connect -> (%s:%d)", strHost, nPort);
        ChannelFuture future = clientBootstrap.connect(new InetSocketAddress(strHost, nPort));
        // Blocks this thread until the connection succeeds, fails or the 10-second timeout passes.
        future.awaitUninterruptibly();
        if (!future.isSuccess()) {
            logger.e("socket#connect failed: " + future.getCause());
            // On success nothing is done here, because the handler's channelConnected reports it.
            // On failure the pools are released before the failure is reported.
            clientBootstrap.releaseExternalResources();
            IMSocketManager.instance().onConnectMsgServerFail();
        }
    }

    public void sendRequest(Request request) throws IOException {
        Channel ch = channel;
        // A channel that is not yet connected or already closed fails here; the write itself is
        // asynchronous, so a later send error does not surface as this exception.
        if (ch == null || !ch.isConnected()) {
            throw new IOException("channel is not connected");
        }
        ch.write(ChannelBuffers.wrappedBuffer(request.pack()));
    }

    public boolean isClose() {
        Channel ch = channel;
        return ch == null || !ch.isConnected();
    }

    /**
     * Closes the connection without reporting a disconnect; the resources are released on another
     * thread, since this may run on a netty thread.
     */
    public void close() {
        // Set before the close so the resulting channelDisconnected is not reported as a loss.
        handler.closedByClient();
        final Channel ch = channel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ch != null) {
                    ch.close().awaitUninterruptibly();
                }
                clientBootstrap.releaseExternalResources();
            }
        }).start();
    }
}
