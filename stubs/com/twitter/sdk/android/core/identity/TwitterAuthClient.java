// Stand-in for Twitter Kit's TwitterAuthClient: starts the authorize screen (an Intent the host answers) and reads its result.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.identity.AUTHORIZE";
    public static final int REQUEST_CODE = 140;
    /** Request extra: the consumer key. Result extras: the user id (long), or an error message. */
    public static final String EXTRA_CONSUMER_KEY = "consumer_key", EXTRA_USER_ID = "user_id", EXTRA_ERROR = "error";
    public static final long DEFAULT_USER_ID = 1000L;
    // Static: the result may be read by another client than the one that started the screen.
    private static Callback<TwitterSession> pending;

    public int getRequestCode() { return REQUEST_CODE; }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        Twitter.getConfig().log("Twitter", "authorize");
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE)
                .putExtra(EXTRA_CONSUMER_KEY, Twitter.getConfig().twitterAuthConfig.consumerKey), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        pending = null;
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            callback.failure(new TwitterException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.failure(new TwitterException("Authorize canceled"));
        } else {
            long id = data == null ? DEFAULT_USER_ID : data.getLongExtra(EXTRA_USER_ID, DEFAULT_USER_ID);
            callback.success(new Result<>(new TwitterSession(new TwitterAuthToken("twitter:" + id, "twitter-secret:" + id), id)));
        }
    }
}
