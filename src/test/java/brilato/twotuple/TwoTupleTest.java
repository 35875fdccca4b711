package brilato.twotuple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brilato.domain.fuzzyset.FuzzySet;

import org.junit.jupiter.api.Test;

/**
 * Tests of the 2-tuple rules.
 */
class TwoTupleTest {

	/**
	 * Delta rounds beta to the nearest label, inverse Delta gives beta back, and the similarity
	 * is 1 - |beta - beta'| / g.
	 */
	@Test
	void deltaInverseDeltaAndSimilarity() {
		TwoTuple twoTuple = new TwoTuple(new FuzzySet("s0", "s1", "s2", "s3", "s4"));
		twoTuple.calculateDelta(2.6f);
		assertEquals(3, twoTuple.getLabel());
		assertEquals(-0.4f, twoTuple.calculateInverseDelta() - twoTuple.getLabel(), 1e-6);
		assertEquals(2.6f, twoTuple.calculateInverseDelta(), 1e-6);

		FuzzySet seven = new FuzzySet("s0", "s1", "s2", "s3", "s4", "s5", "s6");
		TwoTuple first = new TwoTuple(seven);
		first.calculateDelta(1);
		TwoTuple second = new TwoTuple(seven);
		second.calculateDelta(2.2f);
		assertEquals(0.8f, first.similarityMeasure(second), 1e-6);
	}
}
