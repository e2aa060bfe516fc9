/*
 * Runs on netty I/O threads as the last stage of the pipeline, after the frame decoder, so each
 * received message is one whole packet. The closedByClient flag is the only state: it is set from
 * the closing thread and read on the I/O thread, hence volatile, and once set it stays set.
 */
package com.brivazo.tt.imservice.network;

import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.utils.Logger;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Passes connection events and received packets of the message server to IMSocketManager.
 * After closedByClient() a disconnect is not reported.
 */
public class MsgServerHandler extends SimpleChannelHandler {

    private Logger logger = Logger.getLogger(MsgServerHandler.class);

    private volatile boolean closedByClient = false;

    public MsgServerHandler() {
    }

    void closedByClient() {
        closedByClient = true;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        logger.d("channel#channelConnected");
        IMSocketManager.instance().onMsgServerConnected();
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        logger.d("channel#channelDisconnected");
        if (!closedByClient) {
            IMSocketManager.instance().onMsgServerDisconn();
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        super.messageReceived(ctx, e);
        // The decoder ahead of this handler emits ChannelBuffer frames, which makes the cast hold.
        ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
        if (buffer != null) {
            IMSocketManager.instance().packetDispatch(buffer);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        logger.e("channel#exceptionCaught: " + e.getCause());
        // Closing the channel fires channelDisconnected, which then reports the loss unless the
        // client closed it.
        e.getChannel().close();
    }
}
