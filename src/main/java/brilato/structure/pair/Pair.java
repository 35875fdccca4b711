package brilato.structure.pair;

/**
 * Two values kept together.
 * @param <L> type of the left value
 * @param <R> type of the right value
 */
public class Pair<L, R> {

	/**
	 * Left value.
	 */
	private final L left;
	/**
	 * Right value.
	 */
	private final R right;

	/**
	 * Creates the pair.
	 * @param left left value
	 * @param right right value
	 */
	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * Returns the left value.
	 */
	public L getLeft() {
		return left;
	}

	/**
	 * Returns the right value.
	 */
	public R getRight() {
		return right;
	}
}
