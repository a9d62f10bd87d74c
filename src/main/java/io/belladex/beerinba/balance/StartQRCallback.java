/*
 * Declares a single start method with no arguments, for implementers to supply as a callback.
 */
package io.belladex.beerinba.balance;

public interface StartQRCallback {
    void start();
}
