// Stand-in for Firebase's instance id: the token is a random UUID made once on the device and
// kept in this stand-in's own SharedPreferences; listeners are answered on the main thread.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The token is read or made at once on the calling thread, and the task always holds a result,
     * whereas Firebase answers later and its task can fail.
     */
    public Task getInstanceId() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return new Task(new InstanceIdResult(token));
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }

    public static class InstanceIdResult {
        private final String token;

        InstanceIdResult(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static class Task {
        private final InstanceIdResult result;

        Task(InstanceIdResult result) {
            this.result = result;
        }

        public boolean isSuccessful() {
            return result != null;
        }

        public InstanceIdResult getResult() {
            return result;
        }

        public Task addOnCompleteListener(OnCompleteListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
