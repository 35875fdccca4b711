package brilato.consensusmodel.fen2015;

import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.ConsensusModelMulticriteria.RoundResult;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;

import java.util.Map;

/**
 * Example start: does the part of the host application, which is not here, for a small problem
 * of three experts, two criteria and three alternatives, and prints the run of Fen2015.
 */
public class Fen2015Example {

	/**
	 * Builds the problem, runs the model and prints its rounds, result and final preferences.
	 * @param args not used
	 */
	public static void main(String[] args) {
		FuzzySet five = new FuzzySet("none", "low", "medium", "high", "perfect");
		FuzzySet seven = new FuzzySet("none", "very low", "low", "medium", "high", "very high",
				"perfect");
		FuzzySet[] domains = { five, seven, seven };
		// Label index of each expert, criterion and alternative.
		Integer[][][] labels = { { { 1, 3, 2 }, { 2, 4, 1 } }, { { 2, 5, 3 }, { 3, 6, 2 } },
				{ { 5, 2, 4 }, { 3, 5, 4 } } };
		int experts = labels.length, criteria = 2, alternatives = 3;
		// Expert-major, then a last slot for the collective, which the model leaves out.
		Structure[] preferences = new Structure[experts * criteria + 1];
		for (int q = 0; q < experts; q++) {
			for (int i = 0; i < criteria; i++) {
				DecisionMatrix dm = new DecisionMatrix(1, alternatives);
				for (int j = 0; j < alternatives; j++) {
					dm.setDomain(0, j, domains[q]);
				}
				dm.prepareStructureForPreferences(new Object[][] { labels[q][i] });
				preferences[q * criteria + i] = dm;
			}
		}
		Configuration configuration = new Configuration();
		configuration.setValue("zita", 1f);
		configuration.setValue("lambda", 0.5f);
		configuration.setValue("alpha", 0.8f);
		configuration.setValue("h_max", 5);

		Fen2015 model = new Fen2015();
		Map<EResultElements, Object> result = model.execute(configuration, preferences, experts,
				criteria, alternatives);
		for (RoundResult round : model.getRounds()) {
			System.out.println("Round " + round.round() + (round.after() ? " after" : " before")
					+ ": consensus " + round.consensus());
		}
		result.forEach((element, value) -> System.out.println(element + ": " + value));
		Structure[] finalPreferences = (Structure[]) configuration.getValue("preferences");
		for (int k = 0; k < finalPreferences.length; k++) {
			System.out.println(k < experts ? "Expert " + (k + 1) + ":" : "Collective:");
			for (int i = 0; i < criteria; i++) {
				System.out.print("  criterion " + (i + 1) + ":");
				for (int j = 0; j < alternatives; j++) {
					System.out.print(" " + finalPreferences[k].getValue(i, j));
				}
				System.out.println();
			}
		}
	}
}
