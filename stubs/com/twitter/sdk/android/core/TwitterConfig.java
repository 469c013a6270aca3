// Stand-in for Twitter Kit's TwitterConfig: the app's keys and logging settings.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public final TwitterAuthConfig twitterAuthConfig;
    private final DefaultLogger logger;
    private final boolean debug;

    private TwitterConfig(TwitterAuthConfig authConfig, DefaultLogger logger, boolean debug) {
        this.twitterAuthConfig = authConfig; this.logger = logger; this.debug = debug;
    }

    public void log(String tag, String message) { if (debug && logger != null) logger.d(tag, message); }

    public static class Builder {
        private TwitterAuthConfig authConfig;
        private DefaultLogger logger;
        private boolean debug;

        /**
         * The context is ignored and may be null here; Twitter Kit's builder keeps the application
         * context and throws on null.
         */
        public Builder(Context context) {}

        public Builder logger(DefaultLogger logger) { this.logger = logger; return this; }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) { this.authConfig = authConfig; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public TwitterConfig build() { return new TwitterConfig(authConfig, logger, debug); }
    }
}
