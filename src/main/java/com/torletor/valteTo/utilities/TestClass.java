/*
 * Declares an empty generic class with one type parameter.
 */
package com.torletor.valteTo.utilities;

public class TestClass<T> {
}
