// Stand-in for Twitter Kit's Twitter: holds the configuration set at start-up.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig c) { config = c; }

    public static TwitterConfig getConfig() { return config; }
}
