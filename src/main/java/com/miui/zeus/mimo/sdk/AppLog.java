/*
 * Static logging front end over android.util.Log. Each public call compares the level from
 * getLogLevel with its own level constant. If it passes, buildTag makes a tag from the stored
 * prefix, the caller's tag, an optional app-name part and a thread part. A plain message then goes
 * through writeChunks, while a call with a Throwable sends one entry built by formatMessage with a
 * masked stack trace. init sets the shared logPrefix and appName that every later tag uses, so
 * tags built before it use the fields' initial values. Each method first hands its arguments to
 * PatchProxy.proxy and returns that result instead when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class AppLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Captured once when the class loads; buildTag compares it with the calling thread's id so
     * main-thread logs carry the fixed TAG instead of a thread name.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();
    private static String logPrefix = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null until init runs with a non-null context and addAppNameSuffix true; buildTag adds
     * it only when it is non-empty.
     */
    private static String appName;
    /**
     * Higher numbers mean more detail; a call logs only when getLogLevel() is at least its level.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    /**
     * Upper bound on characters per Log call in writeChunks; a longer message becomes several
     * consecutive entries under the same tag.
     */
    private static final int MAX_SEGMENT_LENGTH = 3000;

    private static int getLogLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2570, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With debug on, 1000 exceeds every level, so error through verbose all log. Otherwise 1
        // lets only error (0) and warn (1) through, and info, debug and verbose calls are dropped.
        int i = MimoSdkInitHolder.isDebugOn() ? 1000 : 1;
        return i;
    }

    public static void init(Context context, String prefix) {
        if (PatchProxy.proxy(new Object[]{context, prefix}, null, changeQuickRedirect, true, 2571,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // Defaults to adding the app-name part to tags.
        init(context, prefix, true);
    }

    public static void init(Context context, String prefix, boolean addAppNameSuffix) {
        if (PatchProxy.proxy(new Object[]{context, prefix, new Byte(addAppNameSuffix ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 2572, new Class[]{Context.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // With a null context or addAppNameSuffix false, appName keeps whatever an earlier init
        // set, while logPrefix below is replaced in every case, null included.
        if (context != null && addAppNameSuffix) {
            appName = extractSuffix(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
        }
        logPrefix = prefix;
    }

    /**
     * Joins the toString of each non-null argument with no separator and logs the result as one
     * debug message; a null array logs nothing. The level is checked here to avoid building the
     * string, and checked again in the delegate.
     */
    public static void debug(String tag, Object... verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2573,
                new Class[]{String.class, Object[].class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_DEBUG && verboseInfo != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : verboseInfo) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            debug(tag, sb.toString());
        }
    }

    public static void debug(String tag, String verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2574,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_DEBUG) {
            // Plain messages go through writeChunks and so are split when long; the Throwable
            // overloads call Log directly without splitting.
            writeChunks(buildTag(tag), verboseInfo, LEVEL_DEBUG);
        }
    }

    public static void debug(String tag, String verboseInfo, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo, throwable}, null, changeQuickRedirect, true, 2575,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_DEBUG) {
            // Message and stack trace go out as a single entry, however long.
            Log.d(buildTag(tag), formatMessage(verboseInfo, throwable));
        }
    }

    public static void verbose(String tag, String verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2582,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_VERBOSE) {
            writeChunks(buildTag(tag), verboseInfo, LEVEL_VERBOSE);
        }
    }

    public static void verbose(String tag, String verboseInfo, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo, throwable}, null, changeQuickRedirect, true, 2583,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_VERBOSE) {
            Log.v(buildTag(tag), formatMessage(verboseInfo, throwable));
        }
    }

    public static void info(String tag, String verboseInfo, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo, throwable}, null, changeQuickRedirect, true, 2581,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_INFO) {
            Log.i(buildTag(tag), formatMessage(verboseInfo, throwable));
        }
    }

    public static void info(String tag, String verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2580,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_INFO) {
            writeChunks(buildTag(tag), verboseInfo, LEVEL_INFO);
        }
    }

    public static void warn(String tag, String verboseInfo, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo, throwable}, null, changeQuickRedirect, true, 2579,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_WARN) {
            Log.w(buildTag(tag), formatMessage(verboseInfo, throwable));
        }
    }

    public static void warn(String tag, String verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2578,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_WARN) {
            writeChunks(buildTag(tag), verboseInfo, LEVEL_WARN);
        }
    }

    public static void error(String tag, String verboseInfo) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo}, null, changeQuickRedirect, true, 2576,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The unpatched getLogLevel returns 1 or 1000, both at least LEVEL_ERROR (0), so error
        // messages are not filtered by level.
        if (getLogLevel() >= LEVEL_ERROR) {
            writeChunks(buildTag(tag), verboseInfo, LEVEL_ERROR);
        }
    }

    public static void error(String tag, String verboseInfo, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, verboseInfo, throwable}, null, changeQuickRedirect, true, 2577,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (getLogLevel() >= LEVEL_ERROR) {
            Log.e(buildTag(tag), formatMessage(verboseInfo, throwable));
        }
    }

    /**
     * Returns the part of text after the last occurrence of delimiter, starting one character past
     * the index where that occurrence begins. It returns the whole text when delimiter does not
     * occur, and null when either argument is null or empty. For example, if the last occurrence
     * starts at index 7 of a 12-character text, the result is characters 8 to 11.
     */
    private static String extractSuffix(String text, String delimiter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, delimiter}, null, changeQuickRedirect, true, 2585,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(delimiter)) {
            return null;
        } else if (!text.contains(delimiter)) {
            return text;
        } else {
            return text.substring(text.lastIndexOf(delimiter) + 1);
        }
    }

    public static String buildTag(String detailTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{detailTag}, null, changeQuickRedirect, true, 2586,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String buildAppNameSuffix;
        // Falls back to the numeric thread id when the thread has no name; the main-thread check
        // below then replaces either with TAG.
        String threadTag = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        if (mainThreadId == Thread.currentThread().getId()) {
            threadTag = TAG;
        }
        // Pieces go in a fixed order: the prefix and a literal, then the caller's tag and a
        // literal. Next comes the app name with its literal, only when non-empty, then a literal,
        // the thread part and a closing literal.
        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(detailTag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        if (!TextUtils.isEmpty(appName)) {
            sb.append(appName);
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(threadTag);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        buildAppNameSuffix = sb.toString();
        return buildAppNameSuffix;
    }

    // Writes the message in pieces of at most MAX_SEGMENT_LENGTH characters.
    private static void writeChunks(String tag, String msg, int level) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Integer(level)}, null, changeQuickRedirect, true, 2584,
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Null or empty messages produce no output at all.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // One more than the number of full pieces: 7000 characters give 3 pieces covering 0 to
        // 3000, 3000 to 6000 and 6000 to 7000.
        int segmentCount = (msg.length() / MAX_SEGMENT_LENGTH) + 1;
        for (int i = 0; i < segmentCount; i++) {
            String chunk = msg.substring(i * MAX_SEGMENT_LENGTH, Math.min(msg.length(), (i + 1) * MAX_SEGMENT_LENGTH));
            // Needed when the length is an exact multiple: 6000 characters also give 3 pieces, and
            // the third, substring(6000, 6000), is empty and skipped.
            if (!TextUtils.isEmpty(chunk)) {
                // A level outside the five constants falls to default and writes nothing.
                switch (level) {
                    case LEVEL_ERROR:
                        Log.e(tag, chunk);
                        break;
                    case LEVEL_WARN:
                        Log.w(tag, chunk);
                        break;
                    case LEVEL_INFO:
                        Log.i(tag, chunk);
                        break;
                    case LEVEL_DEBUG:
                        Log.d(tag, chunk);
                        break;
                    case LEVEL_VERBOSE:
                        Log.v(tag, chunk);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static String formatMessage(String msg, Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, throwable}, null, changeQuickRedirect, true, 2587,
                new Class[]{String.class, Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String concatenation turns a null msg into the text "null"; the stack trace starts on
        // the next line.
        String str = msg + "\n" + stackTraceOf(throwable);
        return str;
    }

    // Masks IP addresses contained in the stack trace.
    public static String stackTraceOf(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 2588,
                new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The stack trace is first rendered to text, and then every substring matching
        // Patterns.IP_ADDRESS is replaced by one fixed literal.
        String replaceAll = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
        return replaceAll;
    }
}
