// Stand-in for Twitter Kit's DefaultLogger: writes to the Android log from its level up.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {
    private final int level;

    public DefaultLogger(int level) { this.level = level; }

    public void d(String tag, String message) { if (level <= Log.DEBUG) Log.d(tag, message); }
}
