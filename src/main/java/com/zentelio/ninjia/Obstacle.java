/*
 * Declares an empty class with no fields or methods.
 */
package com.zentelio.ninjia;

public class Obstacle {
}
