/*
 * Declares an empty class with no fields or methods.
 */
package com.alvevex.gymwolf;

public class Temp {
}
