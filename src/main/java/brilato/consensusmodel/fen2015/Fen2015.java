package brilato.consensusmodel.fen2015;

import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.ConsensusModelMulticriteria;
import brilato.consensusmodel.definition.EResultElements;
import brilato.decisionmatrix.DecisionMatrix;
import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.structure.pair.Pair;
import brilato.twotuple.TwoTuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Consensus model for renewing preferences based on the proposal of
 * F. Zou et al. (2015).
 */
public class Fen2015 extends ConsensusModelMulticriteria {

	/**
	 * Consensus model name. 
	 */
	private static final String CONSENSUS_MODEL_NAME = "F. Zou et al. (2015)";
	/**
	 * Acceptance threshold of the consensus degree.
	 */
	private static final String ZITA = "zita";
	/**
	 * Lambda.
	 */
	private static final String LAMBDA = "lambda";
	/**
	 * The maximum number of rounds allowed without reaching a consensus degree acceptable.
	 */
	private static final String MAX_ROUNDS = "h_max";
	/**
	 * Alpha.
	 */
	private static final String ALPHA = "alpha";
	/**
	 * Acceptance threshold of the consensus degree.
	 */
	private Integer zita;
	/**
	 * Lambda.
	 */
	private Float lambda;
	/**
	 * Alpha.
	 */
	private Float alpha;
	/**
	 * The maximum number of rounds allowed without reaching a consensus degree acceptable.
	 */
	private Integer h_max;
	/**
	 * Linguistic term set.
	 */
	private FuzzySet blts;
	/**
	 * The last round computed.
	 */
	private Integer round;
	/**
	 * The current consensus based in distance.
	 */
	private Integer currentConsensus;
	/**
	 * Result of the collective phase.
	 */
	private DecisionMatrix collective;
	/**
	 * Preferences of each expert and criterion expressed as 2-tuples.
	 */
	private ArrayList<Structure> twoTuplePreferencesDM;
	/**
	 * Contains the values of beta of each round and for each criterion an alternative.
	 */
	private Map<Integer, List<Map<Pair<Integer, Integer>, Integer>>> betas;
	/**
	 * Preferences arrays provided by the experts to allow multicriteria domains.
	 */
	private Structure[] preferencesArray;

	@Override
	protected void setModelConfiguration() {

	}

	@Override
	protected void obtainConfigurationValues() {
		// zita is rounded to a whole number because it is compared against beta, which counts
		// dissimilar experts. A configured 2.6 becomes 3, so consensus then allows up to three
		// dissimilar experts per cell.
		zita = Math.round((Float) configuration.getValue(ZITA));
		lambda = (Float) configuration.getValue(LAMBDA);
		alpha = (Float) configuration.getValue(ALPHA);
		h_max = (Integer) configuration.getValue(MAX_ROUNDS);
		betas = new HashMap<Integer, List<Map<Pair<Integer, Integer>, Integer>>>();
		round = 0;
		transformValuationToTwoTuple();
	}

	/**
	 * Normalizes the values represented in the domain lingustic to a predefined 
	 * domain appropriate for this consensus model.
	 */
	private void transformValuationToTwoTuple() {

		List<Structure> preferencesDM = new ArrayList<Structure>();
		// Preferences are laid out expert-major: expert q, criterion i sits at index q *
		// numberOfCriteria + i. With 3 criteria, expert 1 / criterion 2 is index 5.
		for (int i = 0; i < numberOfCriteria * numberOfExperts; i++) {
			preferencesDM.add(preferences[i]);
		}

		// Valuations are unified onto one shared linguistic domain and then turned back into
		// 2-tuples, so valuations from different experts can be compared.
		ArrayList<Structure> unifiedValuations = (ArrayList<Structure>) E4DIAddon.aseService
				.createExecutionBuilder()
				.setFunction("Unification")
				.putVariable("preferences", preferencesDM)
				.putVariable("blts", getBLTS(preferencesDM))
				.execute().getResult();

		twoTuplePreferencesDM = (ArrayList<Structure>) E4DIAddon.aseService
				.createExecutionBuilder().setFunction("Disunification")
				.putVariable("preferences", unifiedValuations).execute()
				.getResult();
	}

	/**
	 * Returns the domain used.
	 * @param preferencesDM preferences of the experts.
	 */
	private FuzzySet getBLTS(List<Structure> preferencesDM) {
		return (FuzzySet) E4DIAddon.aseService.createFragmentBuilder()
				.putVariable("preferences", preferencesDM.toArray())
				.setCode("unification.getBLTS(preferences)")
				.setOutputType(FuzzySet.class.getName()).eval().getResult();
	}

	@Override
	protected void preFirstSaveRoundResults() {
		computeDistanceDegrees();
		getMinimunDegreeOfSimilarity();
		preSaveRoundResult(1, preferencesArray, obtainVisualizeValues(),
				currentConsensus);
		result.put(EResultElements.initial_consensus_degree, currentConsensus);
		result.put(EResultElements.maxround, h_max);
		result.put(EResultElements.consensus_threshold, zita);
		result.put(EResultElements.consensus_model, CONSENSUS_MODEL_NAME);
	}

	@Override
	protected void preSaveRoundResults() {
		getMinimunDegreeOfSimilarity();
		preSaveRoundResult(round + 1, preferencesArray, obtainVisualizeValues(),
				currentConsensus);
	}

	/**
	 * Calculates the similarity degree at element level.
	 */
	private void computeDistanceDegrees() {
		// Betas are rebuilt from scratch each time. Without clearing, entries from earlier rounds
		// would pile up and still count in the maximum and recommendation searches.
		betas.clear();
		// Por cada experto
		for (int q = 0; q < numberOfExperts; q++) {
			// Hay un criterio o varios
			for (int i = 0; i < numberOfCriteria; i++) {
				// Obtenemos el DM del experto Q en este criterio
				DecisionMatrix dm1 = (DecisionMatrix) twoTuplePreferencesDM
						.get(q * numberOfCriteria + i);
				// Por cada alternativa se compara con las alternativas del DM2
				for (int j = 0; j < numberOfAlternatives; j++) {
					// Beta counts the experts whose valuation is not similar
					// enough to the valuation of expert `q`
					Integer beta = 0;
					// Se calcula beta
					for (int k = 0; k < numberOfExperts; k++) {
						// Obtenemos el DM del experto K en este criterio
						DecisionMatrix dm2 = (DecisionMatrix) twoTuplePreferencesDM
								.get(k * numberOfCriteria + i);
						// Se calcula lamda con respecto a beta
						beta = beta
								+ computeLambda(
										(TwoTuple) dm1.getValue(0, j),
										(TwoTuple) dm2.getValue(0, j));
					}

					// Each (criterion, alternative) beta is stored as its own single-entry map,
					// appended to the expert's list in criterion-then-alternative order.
					if (betas.get(q) != null) {
						// Si el experto q tenía asignado valores de beta se almacena debidamente.
						Map<Pair<Integer, Integer>, Integer> bValue = new HashMap<Pair<Integer, Integer>, Integer>();
						bValue.put(new Pair<Integer, Integer>(i, j), beta);
						betas.get(q).add(bValue);
					} else {
						// En cambio sino tiene asignado ningun valor de beta, se añade al hash
						Map<Pair<Integer, Integer>, Integer> bValue = new HashMap<Pair<Integer, Integer>, Integer>();
						bValue.put(new Pair<Integer, Integer>(i, j), beta);
						List<Map<Pair<Integer, Integer>, Integer>> b = new ArrayList<Map<Pair<Integer, Integer>, Integer>>();
						b.add(bValue);
						betas.put(q, b);
					}
				}
			}
		}
	}

	/**
	 * Returns 0 if the similarity degree between both valuations reaches alpha,
	 * 1 otherwise.
	 * @param valuation1 valuation given by an expert
	 * @param valuation2 valuation given by another expert
	 */
	private Integer computeLambda( TwoTuple valuation1, TwoTuple valuation2) {
		// Equal to alpha counts as similar, so the pair adds nothing to beta.
		if (computeSimilarityDegrees(valuation1, valuation2) >= alpha)
			return 0;
		else
			return 1;
	}

	/**
	 * Selects the minimum degree of similarity.
	 */
	private Integer getMinimunDegreeOfSimilarity() {
		// Obtenemos el valor de beta máximo de los que superan zita
		Integer betaMax = -1;
		for (Integer expert : betas.keySet()) {
			List<Map<Pair<Integer, Integer>, Integer>> bValues = betas
					.get(expert);
			for (Map<Pair<Integer, Integer>, Integer> bValue : bValues) {
				for (Pair<Integer, Integer> pair : bValue.keySet()) {
					Integer beta = bValue.get(pair);
					if (beta > zita && beta > betaMax) {
						betaMax = beta;
					}
				}
			}
		}
		// If no beta exceeds zita, zita itself is returned and stored. So a result equal to zita
		// means consensus, and a result above zita is the worst count of dissimilar experts.
		if (betaMax == -1) {
			currentConsensus = zita;
			betaMax = zita;
		} else {
			currentConsensus = betaMax;
		}
		return betaMax;
	}

	/**
	 * Returns the collective preferences computed by the aggregation operator.
	 */
	private DecisionMatrix computeAggregation() {
		// WARNING: The last object in preferences is not required
		Structure[] preferecesAux = new Structure[preferences.length - 1];
		List<Structure> preferencesDM = new ArrayList<Structure>();

		// The current 2-tuple preferences, one per expert and criterion, are both the aggregation
		// input and the source of the domain.
		for (int i = 0; i < preferecesAux.length; i++) {
			try {
				preferecesAux[i] = (Structure) twoTuplePreferencesDM.get(i).clone();
				preferencesDM.add((Structure) twoTuplePreferencesDM.get(i).clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		blts = getBLTS(preferencesDM);

		Object[][] collective = (Object[][]) E4DIAddon.aseService
				.createExecutionBuilder().setFunction("arithmeticAggregationLPR")
				.putVariable("preferences", preferecesAux)
				.putVariable("alternatives", numberOfAlternatives)
				.putVariable("criteria", numberOfCriteria)
				.putVariable("experts", numberOfExperts).execute()
				.getResult();

		// When the aggregation script yields nothing, an empty matrix with the right dimensions is
		// returned instead of null.
		if (collective != null) {
			DecisionMatrix result = new DecisionMatrix(numberOfCriteria,
					numberOfAlternatives);

			for (int i = 0; i < numberOfCriteria; i++) {
				for (int j = 0; j < numberOfAlternatives; j++) {
					result.setDomain(i, j, blts);
				}
			}

			result.prepareStructureForPreferences(collective);

			return result;
		} else {
			return new DecisionMatrix(numberOfCriteria, numberOfAlternatives);
		}
	}

	/**
	 * Returns the similarity measure between two 2-tuple valuations.
	 * @param valuation1 valuation given by an expert
	 * @param valuation2 valuation given by another expert
	 */
	private Float computeSimilarityDegrees(TwoTuple valuation1,
			TwoTuple valuation2) {
		return valuation1.similarityMeasure(valuation2);
	}

	@Override
	protected void consensusRound() {
		computeDistanceDegrees();
		Integer betaMax = getMinimunDegreeOfSimilarity();
		// Preferences are only changed while consensus is missing and rounds remain. round
		// advances only when a change was actually made.
		if (betaMax > zita && round < h_max) {
			// Se obtienen los expertos a recomendar
			Map<Integer, List<Pair<Integer, Integer>>> expertsToRecommend = getExpertsToRecommend(betaMax);

			// Se obtiene la solución del modelo de agregación
			collective = computeAggregation();

			// Se codifica la información en el preference relation
			for (Integer expert : expertsToRecommend.keySet()) {
				// Pares a cambiar por experto
				List<Pair<Integer, Integer>> pairsToChange = expertsToRecommend
						.get(expert);
				// Se cambian los valores pertenecientes
				for (Pair<Integer, Integer> pairToChange : pairsToChange) {
					// New value = delta1^lambda * delta2^(1 - lambda), a weighted geometric mean
					// of the expert's and the collective's inverse deltas. With delta1 = 4, delta2
					// = 1 and lambda = 0.5 the result is 2. lambda = 1 keeps the expert's value
					// and lambda = 0 adopts the collective one.
					Float delta1 = ((TwoTuple) twoTuplePreferencesDM
							.get(expert * numberOfCriteria
									+ pairToChange.getLeft()).getValue(0,
							pairToChange.getRight())).calculateInverseDelta();

					// The collective matrix is indexed by (criterion, alternative), while each
					// expert's per-criterion matrix holds a single row 0.
					Float delta2 = ((TwoTuple) collective.getValue(
							pairToChange.getLeft(), pairToChange.getRight())).calculateInverseDelta();

					// blts was last set by computeAggregation just above, so the new 2-tuple uses
					// the domain of the aggregated preferences.
					TwoTuple twoTupleModified = new TwoTuple(blts);
					twoTupleModified.calculateDelta((float) (Math.pow(delta1,
							lambda) * Math.pow(delta2, 1 - lambda)));
					((DecisionMatrix) twoTuplePreferencesDM.get(expert
							* numberOfCriteria + pairToChange.getLeft())).setValue(
									0, pairToChange.getRight(), twoTupleModified);
				}
			}
			// Se pasa a la siguiente ronda
			round += 1;
		}
	}

	/**
	 * Returns, for each expert, the (criterion, alternative) pairs whose beta equals betaMax.
	 * @param betaMax highest beta above the threshold
	 */
	private Map<Integer, List<Pair<Integer, Integer>>> getExpertsToRecommend(
			Integer betaMax) {
		Map<Integer, List<Pair<Integer, Integer>>> result = new HashMap<Integer, List<Pair<Integer, Integer>>>();

		for (Integer expert : betas.keySet()) {
			List<Map<Pair<Integer, Integer>, Integer>> bValues = betas
					.get(expert);
			for (Map<Pair<Integer, Integer>, Integer> bValue : bValues) {
				for (Pair<Integer, Integer> pair : bValue.keySet()) {
					Integer beta = bValue.get(pair);
					if (beta == betaMax) {
						// Si el k es el experto para hacer la recomendación
						if (result.get(expert) == null) {
							List<Pair<Integer, Integer>> expertP = new ArrayList<Pair<Integer, Integer>>();
							expertP.add(pair);
							result.put(expert, expertP);
						} else {
							result.get(expert).add(pair);
						}
					}

				}
			}
		}
		return result;
	}

	@Override
	protected void posSaveRoundResults() {
		// Uses the consensus value stored by the most recent getMinimunDegreeOfSimilarity call.
		posSaveRoundResult(preferencesArray, obtainVisualizeValues(),
				currentConsensus, null);
	}

	@Override
	protected boolean mustBeCarriedOutAnotherRound() {
		// currentConsensus is never below zita, so this only checks whether some cell still has
		// more than zita dissimilar experts.
		if(round < h_max && currentConsensus > zita) {
			return true;
		}
		else {
			return false;
		}
	}
	@Override
	protected void saveExecutionResults() {
		configuration.setValue("preferences", preferencesArray);
		result.put(EResultElements.number_of_rounds_required, round);
		result.put(EResultElements.consensus_degree_achieved,
				(float) currentConsensus);
	}

	@Override
	protected void groupPreferencesByCriteria() {
		// Betas and currentConsensus must be computed before the round results are saved, since
		// the save methods read currentConsensus.
		computeDistanceDegrees();
		getMinimunDegreeOfSimilarity();
		collective = computeAggregation();

		// One slot per expert plus a final slot for the collective matrix. obtainVisualizeValues
		// walks all of them, the collective included.
		preferencesArray = new Structure[numberOfExperts + 1];

		for (int k = 0; k < numberOfExperts; k++) {
			DecisionMatrix dmExpert = new DecisionMatrix(
					numberOfCriteria, numberOfAlternatives);
			for (int i = 0; i < numberOfCriteria; i++) {
				DecisionMatrix dmByCriterion = (DecisionMatrix) twoTuplePreferencesDM
						.get(k * numberOfCriteria + i);
				// Each expert's single-row matrices, one per criterion, are merged into a single
				// matrix with one row per criterion.
				for(int col = 0; col < numberOfAlternatives; col++) {
					dmExpert.setValue(i, col, dmByCriterion.getValue(0, col));
					dmExpert.setDomain(i, col, dmByCriterion.getDomain(0, col));
				}
			}
			preferencesArray[k] = dmExpert;
		}

		preferencesArray[numberOfExperts] = collective;
	}
	@Override
	protected Float[][][] obtainVisualizeValues() {
		Float[][][] preferencesGroupVisualization = new Float[preferencesArray.length][numberOfCriteria][numberOfAlternatives];

		for (int k = 0; k < preferencesArray.length; k++) {
			for (int i = 0; i < numberOfCriteria; i++) {
				for (int j = 0; j < numberOfAlternatives; j++) {
					preferencesGroupVisualization[k][i][j] = ((TwoTuple) preferencesArray[k]
							.getValue(i, j)).calculateInverseDelta();
				}
			}
		}

		return preferencesGroupVisualization;
	}
}
