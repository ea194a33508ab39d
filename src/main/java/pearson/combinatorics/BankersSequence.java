/*
 * Lists every subset of an n-element set as a 0/1 mask of length n, grouped by subset size. Each
 * call to combinations resets a shared result list. A recursive search then fills a scratch array
 * with strictly increasing indices, and each finished index list is turned into a mask and
 * appended to that list. Because calls on one instance share the list, they must not overlap.
 */
package pearson.combinatorics;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates the Banker's Sequence: every subset of an n-element set, written
 * as a 0/1 mask, produced as all combinations nCr for r = 0 to n.
 */
public class BankersSequence {

    private int size;

    private List<int[]> subsets;

    public BankersSequence(final int setSize) {
        size = setSize;
    }

    private void addCombination(final int[] combination, final int length) {

        int index = 0;
        final int[] mask = new int[size];

        for (int i = 0; i < size; i++) {
            // Indices arrive in increasing order, so one pass with a cursor matches them; with
            // size 4 and indices {1, 3} the mask is 0101.
            if (index < length && combination[index] == i) {
                mask[i] = 1;
                index++;
            } else {
                mask[i] = 0;
            }
        }

        subsets.add(mask);

    }

    private void generateCombinations(final int[] combination,
                                      final int point,
                                      final int length) {

        // Once point reaches length, every slot is filled; with length 0 this happens at once and
        // yields the single all-zero mask.
        if (point < length) {
            if (point == 0) {
                for (int i = 0; i < size; i++) {
                    combination[point] = i;
                    generateCombinations(combination, point + 1, length);
                }
            } else {
                // Starting one past the previous index keeps indices strictly increasing, so each
                // r-subset is produced once, in lexicographic order.
                for (int i = combination[point - 1] + 1; i < size; i++) {
                    combination[point] = i;
                    generateCombinations(combination, point + 1, length);
                }
            }
        } else {
            addCombination(combination, length);
        }
    }

    /**
     * A length above size returns an empty array, because the loops run out of indices before
     * every slot is filled.
     */
    public int[][] combinations(final int length) {
        final int[] combination = new int[size];
        subsets = new ArrayList<int[]>();
        generateCombinations(combination, 0, length);
        return subsets.toArray(new int[subsets.size()][]);
    }

    public static void main(final String[] args) {

        if (args.length != 1) {
            System.out.println("Usage: BankersSequence n");
            System.exit(1);
        }

        final int n = Integer.parseInt(args[0]);
        final BankersSequence seq = new BankersSequence(n);
        // Sizes 0 through n are printed in turn, so n = 2 prints 00, 10, 01, 11.
        for (int r = 0; r <= n; r++) {
            final int[][] combos = seq.combinations(r);
            for (final int[] combo : combos) {
                for (int i = 0; i < n; i++) {
                    System.out.print(combo[i]);
                }
                System.out.println();
            }
        }
    }
}
