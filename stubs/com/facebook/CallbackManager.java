// Stand-in for Facebook Login's CallbackManager: hands an activity result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return new Impl(); }
    }

    interface ResultCallback { void onActivityResult(int resultCode, Intent data); }

    final class Impl implements CallbackManager {
        private final HashMap<Integer, ResultCallback> callbacks = new HashMap<>();

        public void registerCallback(int requestCode, ResultCallback callback) { callbacks.put(requestCode, callback); }

        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultCallback c = callbacks.get(requestCode);
            if (c == null) return false;
            c.onActivityResult(resultCode, data);
            return true;
        }
    }
}
