/*
 * Byte-level tests of the login frames. The first packs a LoginRequest and reads it back with
 * ByteBuffer, which is big-endian by default: header values with getInt/getShort, and fixed-width
 * fields through field(). The second shows that a user name filling its whole 32-byte field makes
 * pack() throw IOException. The third builds reply frames with DataOutputStream in reply() and
 * parses them with ResponseFactory.create, for status 200, status 401, and a message type the
 * factory does not know.
 */
package com.ixdavo.ifationcommunity.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdavo.ifationcommunity.pack.message.LoginRequest;
import com.ixdavo.ifationcommunity.pack.message.LoginResponse;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** The message server's login frames, as the app writes and reads them. */
@RunWith(RobolectricTestRunner.class)
public class PackProtocolTest {

    @Test
    public void loginRequestWritesHeaderThenZeroPaddedFields() throws IOException {
        byte[] frame = new LoginRequest(0, "13800000001", "secret", "dev-1", "1", 2, "jp").pack();

        ByteBuffer in = ByteBuffer.wrap(frame);
        // These reads cover the first 16 bytes. The header is 20 bytes, matching the short read
        // third, and the first field starts at offset 20.
        assertEquals(0x55424943, in.getInt());
        assertEquals(frame.length, in.getInt()); // packetSize: the frame's whole length
        assertEquals(20, in.getShort());
        assertEquals(1, in.getShort());
        assertEquals(Request.MSG_USER_LOGIN_REQUEST, in.getInt());
        // The frame is 172 bytes. The name (20–51), password (52–83) and device (84–131) fields
        // are checked here, and so are the last 4 bytes (168–171). Bytes 132–167 are not checked.
        assertEquals(20 + 152, frame.length);
        assertEquals("13800000001", field(frame, 20, 32));
        assertEquals("secret", field(frame, 52, 32));
        assertEquals("dev-1", field(frame, 84, 48));
        // The int argument 2 is written into the last field as the text "2" followed by zeros, not
        // as a binary int.
        assertEquals("2", field(frame, 168, 4));
    }

    @Test(expected = IOException.class)
    public void loginRequestRefusesAUserNameThatFillsItsField() throws IOException {
        // 32 characters leave no room in the 32-byte name field for the trailing zero byte that
        // field() requires, so pack() is expected to throw.
        char[] name = new char[32];
        Arrays.fill(name, 'a');
        new LoginRequest(0, new String(name), "p", "d", "1", 2, "j").pack();
    }

    @Test
    public void loginReplyCarriesTheSipAccountOnlyOnStatus200() throws IOException {
        LoginResponse ok = (LoginResponse) ResponseFactory.create(reply(200), ResponseFactory.MSG_USER_LOGIN_REPLY);
        assertEquals(200, ok.mStatus);
        assertEquals("1001", ok.sipAccount);
        assertEquals("pw", ok.sipPwd);
        assertEquals("sip.example", ok.sipHost);

        LoginResponse refused = (LoginResponse) ResponseFactory.create(reply(401), ResponseFactory.MSG_USER_LOGIN_REPLY);
        assertEquals(401, refused.mStatus);
        assertNull(refused.sipAccount);
        // A well-formed frame still yields null when the type passed to create is 1 instead of the
        // login reply type.
        assertNull(ResponseFactory.create(reply(200), 1));
    }

    /**
     * Copies length bytes from offset and requires the last one to be zero. trim() then strips the
     * zero padding, because String.trim removes characters at or below space. For example,
     * "secret" at 52 is 6 bytes followed by 26 zeros, which gives "secret".
     */
    private static String field(byte[] frame, int offset, int length) {
        byte[] bytes = Arrays.copyOfRange(frame, offset, offset + length);
        assertEquals(0, bytes[length - 1]);
        return new String(bytes).trim();
    }

    /**
     * Builds a 120-byte reply. It has a 20-byte header whose size field is 20 + 4 + 96, with 7 as
     * the header's fifth int. After the header come the status int and three 32-byte zero-padded
     * strings. The parser is expected to fill the sip fields only when the status is 200.
     */
    private static byte[] reply(int status) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(0x55424943);
        dos.writeInt(20 + 4 + 96);
        dos.writeShort(20);
        dos.writeShort(1);
        dos.writeInt(ResponseFactory.MSG_USER_LOGIN_REPLY);
        dos.writeInt(7);
        dos.writeInt(status);
        for (String value : new String[] {"1001", "pw", "sip.example"}) {
            byte[] padded = new byte[32];
            // value.length() is used as the byte count, which matches getBytes() here because all
            // three values are ASCII.
            System.arraycopy(value.getBytes(), 0, padded, 0, value.length());
            dos.write(padded);
        }
        return bos.toByteArray();
    }
}
