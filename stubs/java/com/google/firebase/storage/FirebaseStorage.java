// Replacement for Firebase Storage (not served here): the bucket is a plain HTTP server whose base URL is
// the system property "storage.url" (by default the local storage server, http://localhost:8765).
package com.google.firebase.storage;

public final class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        // Gives a new instance on each call, unlike the SDK's cached default instance.
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(System.getProperty("storage.url", "http://localhost:8765"));
    }
}
