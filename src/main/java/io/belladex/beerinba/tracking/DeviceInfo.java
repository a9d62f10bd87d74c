/*
 * A class with no fields or methods.
 */
package io.belladex.beerinba.tracking;

public class DeviceInfo {
}
