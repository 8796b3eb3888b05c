/*
 * Callback contract with a single method taking one boolean flag.
 */
package com.torletor.valteTo.firebase;

public interface PushCancellation {
    void cancelPush(boolean b);
}
