package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener. The stand-in database never cancels a listener.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
