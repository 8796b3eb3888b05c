/*
 * Callback with an int position; App keeps one in a static field.
 */
package com.torletor.valteTo.utilities;

public interface DataChangedListener {
     void dataChanged(int pos);
}
