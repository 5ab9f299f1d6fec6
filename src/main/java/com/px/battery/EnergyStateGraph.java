/*
 * Declares an empty class with no fields or methods.
 */
package com.px.battery;

public class EnergyStateGraph {
}
