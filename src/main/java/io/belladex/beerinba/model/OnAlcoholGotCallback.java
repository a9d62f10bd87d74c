/*
 * Single-method callback that receives an AlcoholInfo.
 */
package io.belladex.beerinba.model;

public interface OnAlcoholGotCallback {
    void alcoholGotten(AlcoholInfo alcoholInfo);
}
