/*
 * Declares an empty class with no fields or methods.
 */
package io.belladex.beerinba.model;

public class BibaUser {
}
