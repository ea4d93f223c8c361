/*
 * Declares an empty final class with no fields, state or methods.
 */
package com.mivorio.dev230101.app313275;

public final class ReservedPlaceholder {
}
