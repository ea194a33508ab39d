package com.dorlera.util;

/**
 * An immutable holder of two values.
 *
 * @param <L> the type of the left value
 * @param <R> the type of the right value
 */
public final class Pair<L, R> {

	private final L left;

	private final R right;

	public Pair(final L left, final R right) {
		this.left = left;
		this.right = right;
	}

	public L getLeft() {
		return left;
	}

	public R getRight() {
		return right;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		final Pair<?, ?> other = (Pair<?, ?>) obj;
		// Null-safe on both sides; only the values count, not the type parameters.
		return (left == null ? other.left == null : left.equals(other.left))
				&& (right == null ? other.right == null : right.equals(other.right));
	}

	@Override
	public int hashCode() {
		// Matches equals; the 31 weight makes (a, b) and (b, a) usually hash differently.
		return 31 * (left == null ? 0 : left.hashCode()) + (right == null ? 0 : right.hashCode());
	}

	@Override
	public String toString() {
		return "(" + left + ", " + right + ")";
	}
}
