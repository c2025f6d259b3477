/*
 * Kinds of list element; row text is parsed back by exact constant name.
 */
package com.obronex.koolcode2.models;

public enum ListElementType {
    Status,
    Function,
    Application,
    Controller
}
