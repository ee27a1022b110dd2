// Stand-in for Firebase Auth (not served here): there is no sign-in service, so currentUser stays null and
// signInAnonymously() gives a task that fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /**
     * The task comes back already failed, unlike the SDK's task, which completes after a server
     * call.
     */
    public Task<Void> signInAnonymously() {
        return Tasks.forException(new UnsupportedOperationException("no sign-in service here"));
    }
}
