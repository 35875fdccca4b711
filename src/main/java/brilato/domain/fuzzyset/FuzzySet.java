package brilato.domain.fuzzyset;

/**
 * Linguistic term set s_0 .. s_g whose labels have uniform triangular semantics on [0, 1].
 */
public class FuzzySet {

	/**
	 * Names of the labels, from s_0 to s_g.
	 */
	private final String[] labels;

	/**
	 * Creates the term set.
	 * @param labels names of the labels, from s_0 to s_g
	 */
	public FuzzySet(String... labels) {
		this.labels = labels;
	}

	/**
	 * Returns the names of the labels.
	 */
	public String[] getLabels() {
		return labels;
	}

	/**
	 * Returns the left foot, the peak and the right foot of a label's triangle.
	 * @param label index of the label
	 */
	public double[] getTriangle(int label) {
		double g = labels.length - 1;
		return new double[] { Math.max(0, (label - 1) / g), label / g, Math.min(1, (label + 1) / g) };
	}
}
