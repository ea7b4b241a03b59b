// Stand-in for Firebase Cloud Messaging's client (its topic subscription needs Google Play services and
// the FCM server): a subscription is answered with a completed task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Completes at once; Firebase's waits on the FCM server.
        return Tasks.forResult(null);
    }
}
