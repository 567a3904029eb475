/*
 * Debug logging wrapper over android.util.Log that stays silent until enabled through a static
 * switch, which PlayerCoreLib.setDebug toggles. When enabled, each level method prefixes the
 * message with the calling class, method and line, read from the current thread's stack, then
 * writes it at its level. The three-argument variants append a second text after a '>> ' marker.
 * Only the two-argument debug splits long messages into pieces, and it cuts them at UTF-8
 * character boundaries.
 */
package video.core.util;

import android.util.Log;

/**
 * 项目调试信息输出 Log 类
 */
public final class PlayerLog {

    /**
     * Starts false, so nothing is logged and no stack is walked until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    /**
     * 设置是否开启日志
     *
     * @param enabled true 开启
     */
    public static void setEnabled(boolean enabled) {
        PlayerLog.enabled = enabled;
    }

    /**
     * @return 是否有效
     */
    public static boolean isEnabled() {
        return PlayerLog.enabled;
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            // Index 3 is taken as the caller of this method, past the stack-walk frames and this
            // method itself. Routing calls through another wrapper method would shift which frame
            // is reported.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // The result reads like Foo.bar()<42> : message.
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg;
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg;
            Log.v(tag, msg);
        }
    }

    /**
     * Byte budget for each Log.d call; a longer message is written as several entries.
     */
    private static final int MAX_CHUNK_LENGTH = 4000;

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg;
            //处理长信息
            byte[] bytes = msg.getBytes();
            // Compares encoded bytes, not characters, because multi-byte characters make the byte
            // count larger than the string length.
            if (bytes.length > MAX_CHUNK_LENGTH) {
                int length = bytes.length;
                int offset = 0;
                int count;
                while (offset < length) {
                    // Example: 9000 bytes with no multi-byte characters at the cut points give
                    // entries of 4000, 4000 and 1000 bytes.
                    count = Math.min(length - offset, MAX_CHUNK_LENGTH);
                    // Do not cut inside a multi-byte character.
                    while (count < length - offset && (bytes[offset + count] & 0xC0) == 0x80) {
                        // A byte matching 10xxxxxx is a UTF-8 continuation byte, so the cut moves
                        // back until the next chunk starts on a lead byte. A 3-byte character
                        // straddling byte 4000 makes the first chunk end just before that
                        // character.
                        count--;
                    }
                    Log.d(tag, new String(bytes, offset, count));
                    offset += count;
                }
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg;
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg;
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg, String msgEx) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg + ">> " + msgEx;
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, String msgEx) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg + ">> " + msgEx;
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg, String msgEx) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // For example, PlayerCoreLib's debug(TAG, "player", "so path : acossv") logs
            // '...<line> : player>> so path : acossv'. Unlike the two-argument debug, this form
            // never splits long text.
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg + ">> " + msgEx;
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg, String msgEx) {

        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg + ">> " + msgEx;
            Log.w(tag, msg);
        }
    }


    public static void error(String tag, String msg, String msgEx) {
        if (isEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            msg = stackTraceElements[3].getClassName() + "."
                    + stackTraceElements[3].getMethodName() + "()<"
                    + stackTraceElements[3].getLineNumber() + "> : " + msg + ">> " + msgEx;
            Log.e(tag, msg);
        }
    }
}
