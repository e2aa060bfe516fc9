/* Stand-in for the linphone mediastreamer2 Java helpers (org.linphone.mediastream; not served by any registry): only the members this app calls. */
package org.linphone.mediastream;

/** Logs through android.util.Log under the tag given to the constructor; a Throwable among the objects is logged with its stack. */
public final class Log {
    private static String tag = "Linphone";
    private static boolean enabled = true;

    public Log(String tag, boolean enable) {
        Log.tag = tag;
        Log.enabled = enable;
    }

    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (o instanceof Throwable) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    private static Throwable findThrowable(Object... objects) {
        for (Object o : objects) {
            if (o instanceof Throwable) {
                return (Throwable) o;
            }
        }
        return null;
    }

    public static void i(Object... objects) {
        if (enabled) {
            android.util.Log.i(tag, join(objects), findThrowable(objects));
        }
    }

    public static void d(Object... objects) {
        if (enabled) {
            android.util.Log.d(tag, join(objects), findThrowable(objects));
        }
    }

    public static void w(Object... objects) {
        if (enabled) {
            android.util.Log.w(tag, join(objects), findThrowable(objects));
        }
    }

    public static void e(Object... objects) {
        if (enabled) {
            android.util.Log.e(tag, join(objects), findThrowable(objects));
        }
    }
}
