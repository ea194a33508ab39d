/*
 * Four constants, CAND, EXPO, MISC and SUSP, with no fields or methods.
 */
package pearson.xmd;

public enum FlagCategory { CAND, EXPO, MISC, SUSP }
