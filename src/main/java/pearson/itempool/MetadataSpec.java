/*
 * Named generator of one metadata value as text, from a Random.
 */
package pearson.itempool;

import java.util.Random;

interface MetadataSpec {

    String getName();

    String generate(final Random random);
}
