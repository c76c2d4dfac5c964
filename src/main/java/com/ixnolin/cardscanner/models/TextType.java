/*
 * Kinds of text a Detection can be tagged with through setTextType.
 */
package com.ixnolin.cardscanner.models;

public enum TextType {
    CARD, IBAN, LIST
}
