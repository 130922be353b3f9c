/*
 * Tests the sbox and permutation transforms over CipherState by reflection. Every declared field
 * is a 64-bit word, filled from a seeded Random and read back after the transform. The shared
 * assertion requires that processBlock, called with nulls, changes the state in place, and that
 * permute with empty arrays gives the same words from the same seed. Flipping one bit position in
 * every word must change only that position in the output, and in at least one word.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class BitslicedTransformTest {
    /**
     * Every declared field must be a long reachable without setAccessible, or setLong and getLong
     * throw. The one array fixes a field order so indices line up between runs.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    private static CipherState randomState(long seed) throws Exception {
        // The fixed seed makes each state built with seed 1 identical, so outputs can be compared
        // word by word.
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(CipherState state) throws Exception {
        long[] values = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getLong(state);
        }
        return values;
    }

    /**
     * The transform changes its state in place, the same way for the same state, and a lane flipped
     * in every input word changes that lane alone in every word.
     */
    private static void assertInPlaceDeterministicAndLaneWise(Function<CipherState, BlockTransform> build) throws Exception {
        CipherState state = randomState(1);
        long[] before = words(state);
        build.apply(state).processBlock(null, null);
        long[] after = words(state);
        assertFalse(Arrays.equals(before, after));

        CipherState again = randomState(1);
        // The expected words come from processBlock, so permute with empty arrays must give
        // exactly the same result.
        build.apply(again).permute(new byte[0], new byte[0]);
        long[] repeat = words(again);
        assertArrayEquals(after, repeat);

        // Bit 37 is an arbitrary lane; mask 1L << 37 is flipped in every word.
        int lane = 37;
        CipherState flipped = randomState(1);
        for (Field word : WORDS) {
            word.setLong(flipped, word.getLong(flipped) ^ (1L << lane));
        }
        build.apply(flipped).processBlock(null, null);
        long[] other = words(flipped);
        int changed = 0;
        for (int i = 0; i < WORDS.length; i++) {
            // XOR of the two outputs, masked to every bit except 37, must be zero: the flip stays
            // inside lane 37.
            assertEquals(WORDS[i].getName(), 0L, (after[i] ^ other[i]) & ~(1L << lane));
            changed += after[i] != other[i] ? 1 : 0;
        }
        // At least one word must differ, so the transform does not ignore the flipped lane.
        assertNotEquals(0, changed);
    }

    @Test
    public void sboxWorksInPlaceDeterministicallyLaneByLane() throws Exception {
        assertInPlaceDeterministicAndLaneWise(BitslicedSbox::new);
    }

    @Test
    public void permutationWorksInPlaceDeterministicallyLaneByLane() throws Exception {
        assertInPlaceDeterministicAndLaneWise(BitslicedPermutation::new);
    }
}
