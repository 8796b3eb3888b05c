// Stand-in for Firebase Auth's FirebaseUser: the user a stand-in phone sign-in gives.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
