/*
 * Declares an empty class with no fields or methods.
 */
package com.torletor.valteTo.activities;

public class FirebaseAuthentication {
}
