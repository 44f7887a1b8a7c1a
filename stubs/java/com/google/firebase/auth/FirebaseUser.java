package com.google.firebase.auth;

/**
 * Stand-in for Firebase's FirebaseUser, the signed-in (anonymous) user.
 */
public class FirebaseUser {
}
