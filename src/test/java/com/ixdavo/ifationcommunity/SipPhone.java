package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.SipServer;

/**
 * The phone of another account, elsewhere: registered with the SIP stand-in, it speaks the line
 * protocol of the linphone stand-in's transport (org.linphone.core.LineSipTransport).
 */
final class SipPhone implements AutoCloseable {
    private final Socket socket;
    private final OutputStream out;
    private final BlockingQueue<String[]> lines = new LinkedBlockingQueue<>();
    private int nextCall = 1;

    SipPhone(SipServer sip, String account, String password) throws IOException {
        socket = new Socket("127.0.0.1", sip.port());
        out = socket.getOutputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split(" ", -1);
                    for (int i = 1; i < f.length; i++) {
                        f[i] = URLDecoder.decode(f[i], "UTF-8");
                    }
                    lines.add(f);
                }
            } catch (IOException closed) {
                // the phone is put away
            }
        }, "phone-" + account);
        reader.setDaemon(true);
        reader.start();
        send("REGISTER", account, password);
        assertEquals("REGISTERED", next("REGISTERED")[0]);
    }

    /** Sends one line: the kind, then its fields (encoded). */
    void send(String kind, String... fields) throws IOException {
        StringBuilder line = new StringBuilder(kind);
        for (String f : fields) {
            line.append(' ').append(URLEncoder.encode(f, "UTF-8"));
        }
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The next line of this kind (the lines before it are dropped), decoded; fails after 10 s. */
    String[] next(String kind) {
        return next(kind, "");
    }

    /** The next line of this kind whose last field holds text (the lines before it are dropped). */
    String[] next(String kind, String text) {
        long end = System.currentTimeMillis() + 10000;
        try {
            for (String[] f; (f = lines.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                if ((f[0].equals(kind) || f[0].equals("DENIED") && kind.equals("REGISTERED")) && f[f.length - 1].contains(text)) {
                    return f;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new AssertionError("the phone got no " + kind + " " + text);
    }

    /** Calls a number (audio); returns the call's id. */
    String call(String to) throws IOException {
        String id = "p" + nextCall++;
        send("INVITE", id, "audio", to, "");
        return id;
    }

    void message(String to, String text) throws IOException {
        send("MESSAGE", "m" + nextCall++, to, text);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
