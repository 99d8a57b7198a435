/*
 * Hands out pseudo-random ints from one shared Random created at class load.
 */
package unnamed;

import java.util.Random;

public final class RandomSource {
	private static final Random random = new Random();

	public static int nextInt() {
		return random.nextInt();
	}
}
