/*
 * Runnable wrapper that runs a subclass's execute and logs any Throwable with the tag and the URL
 * in the message, so a failing task does not escape to the executing thread.
 */
package com.miui.zeus.mimo.sdk;

public abstract class SafeTask implements Runnable {
    private String tag;
    private String url;
    private boolean silent;

    public SafeTask(String tag, String url) {
        this(tag, url, false);
    }

    public SafeTask(String tag, String url, boolean silent) {
        // Null tag or URL becomes empty, so the format call has a non-null value.
        this.tag = StringUtils.nullToEmpty(tag);
        this.url = StringUtils.nullToEmpty(url);
        this.silent = silent;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            AppLog.error(
                    tag,
                    String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), url),
                    e);
        }
    }

    public abstract void execute() throws Exception;
}
