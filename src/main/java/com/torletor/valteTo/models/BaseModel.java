/*
 * Generic response envelope with an error flag, a message and a typed payload; error starts true
 * and data starts null.
 */
package com.torletor.valteTo.models;

public class BaseModel<T>  {
    public boolean  error = true;
    public String message = "";
    public T data;

}
