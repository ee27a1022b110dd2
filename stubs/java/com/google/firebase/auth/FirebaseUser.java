// Stand-in for Firebase Auth (not served here): a signed-in user; none exists here.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
