/*
 * Keeps one pending listener per sequence number in a singleton concurrent map, so the sending
 * thread can push a callback and the thread reading the reply can pop it.
 */
package com.brivazo.tt.imservice.callback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pending request callbacks, keyed by message sequence number.
 */
public class ListenerQueue {

    private static ListenerQueue listenerQueue = new ListenerQueue();

    public static ListenerQueue instance() {
        return listenerQueue;
    }

    private volatile boolean stopFlag = true;
    private ConcurrentHashMap<Integer, Packetlistener> callBackQueue = new ConcurrentHashMap<Integer, Packetlistener>();

    public void onStart() {
        stopFlag = false;
    }

    public void onDestory() {
        stopFlag = true;
        callBackQueue.clear();
    }

    /**
     * A null listener is not stored.
     */
    public void push(int seqNo, Packetlistener packetlistener) {
        if (packetlistener == null) {
            return;
        }
        // A second push with the same seqNo replaces the earlier listener.
        callBackQueue.put(seqNo, packetlistener);
    }

    public Packetlistener pop(int seqNo) {
        // Removal means each listener can be taken at most once; an unknown or already popped
        // seqNo gives null.
        return callBackQueue.remove(seqNo);
    }
}
