/*
 * Declares an empty class with no fields or methods.
 */
package com.java.letao.utils.viewutils;

public class SwitchButton {
}
