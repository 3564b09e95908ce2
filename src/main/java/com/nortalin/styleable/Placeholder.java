/*
 * Declares an empty final class with no fields or methods.
 */
package com.nortalin.styleable;

public final class Placeholder {
}
