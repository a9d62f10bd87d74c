/*
 * Selects whether ViewControllerFactory builds list-style or grid-style section controllers.
 */
package io.belladex.beerinba.uicontrollers;

public enum DrawingModes {
    LIST,
    GRID;
}
