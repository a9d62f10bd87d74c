/*
 * Generic listener that receives the single item a user selected.
 */
package io.belladex.beerinba.callbacks;

public interface OnSelectedCallback<T> {
    void onSelected(T item);
}
