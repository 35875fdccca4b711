package brilato.ase;

import static brilato.consensumodel.addon.E4DIAddon.aseService;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests of the script library, run through the ASE service as Fen2015 runs it.
 */
class UnificationScriptTest {

	/**
	 * Term sets of five and seven labels.
	 */
	private final FuzzySet five = new FuzzySet("a", "b", "c", "d", "e"),
			seven = new FuzzySet("a", "b", "c", "d", "e", "f", "g");

	/**
	 * Returns a one-row matrix of valuations on a term set.
	 * @param domain term set
	 * @param labels label index of each column
	 */
	private static DecisionMatrix matrix(FuzzySet domain, Integer... labels) {
		DecisionMatrix dm = new DecisionMatrix(1, labels.length);
		for (int j = 0; j < labels.length; j++) {
			dm.setDomain(0, j, domain);
		}
		dm.prepareStructureForPreferences(new Object[][] { labels });
		return dm;
	}

	/**
	 * The BLTS is the larger term set; valuations unified onto it by max-min and disunified by
	 * the weighted mean of the label indices.
	 */
	@Test
	void unificationAndDisunificationOntoTheBLTS() {
		List<Structure> preferences = List.of(matrix(five, 0, 2), matrix(seven, 3, 3));
		Object blts = aseService.createFragmentBuilder()
				.putVariable("preferences", preferences.toArray())
				.setCode("unification.getBLTS(preferences)")
				.setOutputType(FuzzySet.class.getName()).eval().getResult();
		assertSame(seven, blts);

		Object unified = aseService.createExecutionBuilder().setFunction("Unification")
				.putVariable("preferences", preferences).putVariable("blts", blts).execute()
				.getResult();
		List<?> twoTuples = (List<?>) aseService.createExecutionBuilder()
				.setFunction("Disunification").putVariable("preferences", unified).execute()
				.getResult();
		TwoTuple lowest = (TwoTuple) ((DecisionMatrix) twoTuples.get(0)).getValue(0, 0);
		assertEquals(1, lowest.getLabel());
		assertEquals(5f / 9, lowest.calculateInverseDelta(), 1e-6);
		TwoTuple middle = (TwoTuple) ((DecisionMatrix) twoTuples.get(0)).getValue(0, 1);
		assertEquals(3f, middle.calculateInverseDelta(), 1e-6);
	}

	/**
	 * Each cell of the collective is the mean of the experts' betas on the BLTS.
	 */
	@Test
	void arithmeticAggregationOfTwoExpertsAndTwoCriteria() {
		Structure[] preferences = { matrix(five, 2, 1), matrix(five, 3, 2), matrix(seven, 4, 2),
				matrix(seven, 1, 5) };
		Object[][] collective = (Object[][]) aseService.createExecutionBuilder()
				.setFunction("arithmeticAggregationLPR").putVariable("preferences", preferences)
				.putVariable("alternatives", 2).putVariable("criteria", 2)
				.putVariable("experts", 2).execute().getResult();
		assertEquals("[[3.5, 1.75], [2.75, 4.0]]", Arrays.deepToString(collective));
	}
}
