/*
 * Holds two package-visible settings: a size of 1 and moveable set false.
 */
package me.seltatec.Dependencies;

public class IMenu {
	int size = 1;
	boolean moveable = false;
	
}
