package brilato.twotuple;

import brilato.domain.fuzzyset.FuzzySet;

/**
 * Linguistic 2-tuple (s_i, alpha) of a term set.
 */
public class TwoTuple {

	/**
	 * Term set of the label.
	 */
	private final FuzzySet domain;
	/**
	 * Index i of the label s_i.
	 */
	private int label;
	/**
	 * Symbolic translation, in [-0.5, 0.5).
	 */
	private float alpha;

	/**
	 * Creates the 2-tuple (s_0, 0) of a term set.
	 * @param domain term set of the label
	 */
	public TwoTuple(FuzzySet domain) {
		this.domain = domain;
	}

	/**
	 * Sets the 2-tuple to Delta(beta): the nearest label and the distance to it.
	 * @param beta value in [0, g]
	 */
	public void calculateDelta(float beta) {
		label = Math.round(beta);
		alpha = beta - label;
	}

	/**
	 * Returns the inverse of Delta: i + alpha.
	 */
	public Float calculateInverseDelta() {
		return label + alpha;
	}

	/**
	 * Returns the similarity with another 2-tuple: 1 - |beta - beta'| / g.
	 * @param other 2-tuple to compare with
	 */
	public float similarityMeasure(TwoTuple other) {
		return 1 - Math.abs(calculateInverseDelta() - other.calculateInverseDelta())
				/ (domain.getLabels().length - 1);
	}

	/**
	 * Returns the index of the label.
	 */
	public int getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return "(" + domain.getLabels()[label] + ", " + alpha + ")";
	}
}
