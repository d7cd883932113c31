/*
 * Returns a random int from 0 to size-1; size must be positive.
 */
package com.alvotra.canimals;

import java.util.Random;

public class Utils {
	public int random(int size) {
		return new Random().nextInt(size);
	}
}
