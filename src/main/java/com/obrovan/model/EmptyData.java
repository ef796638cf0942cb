/*
 * Declares no fields or methods, so any instance carries no state.
 */
package com.obrovan.model;

public final class EmptyData {
}
