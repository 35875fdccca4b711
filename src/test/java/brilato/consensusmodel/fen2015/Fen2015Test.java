package brilato.consensusmodel.fen2015;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.ConsensusModelMulticriteria.RoundResult;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Tests of Fen2015 on three experts, two criteria and one alternative on seven labels: s3 for all
 * on criterion 0; s3, s4 and s1 on criterion 1, where expert 2 is dissimilar to both others.
 */
class Fen2015Test {

	/**
	 * Configuration used by the run.
	 */
	private final Configuration configuration = new Configuration();
	/**
	 * Model run.
	 */
	private final Fen2015 model = new Fen2015();

	/**
	 * Runs the model on the problem.
	 * @param zita acceptance threshold
	 * @param hMax maximum number of rounds
	 */
	private Map<EResultElements, Object> run(float zita, int hMax) {
		FuzzySet seven = new FuzzySet("s0", "s1", "s2", "s3", "s4", "s5", "s6");
		int[] criterion1 = { 3, 4, 1 };
		Structure[] preferences = new Structure[7];
		for (int k = 0; k < 6; k++) {
			DecisionMatrix dm = new DecisionMatrix(1, 1);
			dm.setDomain(0, 0, seven);
			dm.prepareStructureForPreferences(new Object[][] { { k % 2 == 0 ? 3 : criterion1[k / 2] } });
			preferences[k] = dm;
		}
		configuration.setValue("zita", zita);
		configuration.setValue("lambda", 0.5f);
		configuration.setValue("alpha", 0.8f);
		configuration.setValue("h_max", hMax);
		return model.execute(configuration, preferences, 3, 2, 1);
	}

	/**
	 * Returns beta of expert or collective k, criterion 1, in the given preferences.
	 * @param preferences preferences of each expert, then the collective
	 * @param k expert or collective
	 */
	private static float beta(Structure[] preferences, int k) {
		return ((TwoTuple) preferences[k].getValue(1, 0)).calculateInverseDelta();
	}

	/**
	 * Expert 2 moves to sqrt(1 * 8/3) in round 1, which makes it s2 and the collective 3, and to
	 * sqrt(1.633 * 3) in round 2, where it is similar to expert 0 and consensus is reached.
	 */
	@Test
	void reachesConsensusByMovingTheDissimilarExpert() {
		Map<EResultElements, Object> result = run(1f, 3);
		assertEquals(2, result.get(EResultElements.initial_consensus_degree));
		assertEquals(2, result.get(EResultElements.number_of_rounds_required));
		assertEquals(1f, result.get(EResultElements.consensus_degree_achieved));

		List<RoundResult> rounds = model.getRounds();
		assertEquals(4, rounds.size());
		float[] consensus = { 2, 2, 2, 1 };
		for (int r = 0; r < 4; r++) {
			assertEquals(r / 2 + 1, rounds.get(r).round());
			assertEquals(r % 2 == 1, rounds.get(r).after());
			assertEquals(consensus[r], rounds.get(r).consensus());
		}
		float collective = 8f / 3;
		float afterRound1 = (float) Math.sqrt(collective);
		assertEquals(afterRound1, beta(rounds.get(1).preferences(), 2), 1e-5);
		Structure[] last = (Structure[]) configuration.getValue("preferences");
		assertEquals(Math.sqrt(afterRound1 * 3), beta(last, 2), 1e-5);
		assertEquals(4f, beta(last, 1), 1e-6);
		assertEquals(3f, beta(last, 3), 1e-5);
	}

	/**
	 * h_max 0 runs no round; zita 2.6 is taken as 3, which the initial beta 2 does not exceed.
	 */
	@Test
	void stopsAtMaxRoundsAndRoundsZita() {
		Map<EResultElements, Object> result = run(1f, 0);
		assertEquals(0, result.get(EResultElements.number_of_rounds_required));
		assertEquals(2f, result.get(EResultElements.consensus_degree_achieved));
		assertEquals(1, model.getRounds().size());

		result = run(2.6f, 3);
		assertEquals(3, result.get(EResultElements.consensus_threshold));
		assertEquals(0, result.get(EResultElements.number_of_rounds_required));
		assertEquals(3f, result.get(EResultElements.consensus_degree_achieved));
	}
}
