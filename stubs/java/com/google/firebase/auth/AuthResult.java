package com.google.firebase.auth;

/**
 * Stand-in for Firebase's AuthResult, the result of a sign-in.
 */
public interface AuthResult {
}
