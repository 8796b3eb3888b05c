// Stand-in for Firebase's FirebaseTooManyRequestsException: the quota error the callers test for.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
