// Stand-in for the Firebase Realtime Database SDK (not served here): the error type of completion listeners (the local tree never fails, so none is made).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
