package brilato.consensusmodel;

import brilato.consensusmodel.definition.EResultElements;
import brilato.structure.Structure;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Consensus model on several criteria: the host runs it through execute, which calls the hooks.
 */
public abstract class ConsensusModelMulticriteria {

	/**
	 * State saved before (after false) or after the changes of a round, with the arguments of
	 * {@link #preSaveRoundResult} or {@link #posSaveRoundResult}.
	 */
	public record RoundResult(int round, boolean after, Structure[] preferences,
			Float[][][] visualization, float consensus, Object feedback) {
	}

	/**
	 * Configuration of the model.
	 */
	protected Configuration configuration;
	/**
	 * Result of the run.
	 */
	protected Map<EResultElements, Object> result;
	/**
	 * One preference structure per expert and criterion, expert-major, then the collective.
	 */
	protected Structure[] preferences;
	/**
	 * Number of experts.
	 */
	protected int numberOfExperts;
	/**
	 * Number of criteria.
	 */
	protected int numberOfCriteria;
	/**
	 * Number of alternatives.
	 */
	protected int numberOfAlternatives;
	/**
	 * State of each round, in the order it was saved.
	 */
	private List<RoundResult> rounds;

	/**
	 * Runs the consensus reaching process and returns its result.
	 * @param configuration configuration of the model
	 * @param preferences one structure per expert and criterion, expert-major, then the collective
	 * @param numberOfExperts number of experts
	 * @param numberOfCriteria number of criteria
	 * @param numberOfAlternatives number of alternatives
	 */
	public Map<EResultElements, Object> execute(Configuration configuration, Structure[] preferences,
			int numberOfExperts, int numberOfCriteria, int numberOfAlternatives) {
		this.configuration = configuration;
		this.preferences = preferences;
		this.numberOfExperts = numberOfExperts;
		this.numberOfCriteria = numberOfCriteria;
		this.numberOfAlternatives = numberOfAlternatives;
		result = new EnumMap<EResultElements, Object>(EResultElements.class);
		rounds = new ArrayList<RoundResult>();
		setModelConfiguration();
		obtainConfigurationValues();
		groupPreferencesByCriteria();
		preFirstSaveRoundResults();
		while (mustBeCarriedOutAnotherRound()) {
			consensusRound();
			groupPreferencesByCriteria();
			posSaveRoundResults();
			if (mustBeCarriedOutAnotherRound()) {
				preSaveRoundResults();
			}
		}
		saveExecutionResults();
		return result;
	}

	/**
	 * Returns the state of each round of the last run, before and after its changes.
	 */
	public List<RoundResult> getRounds() {
		return rounds;
	}

	/**
	 * Saves the state at the start of a round.
	 * @param round number of the round
	 * @param preferences preferences of each expert, then the collective
	 * @param visualization value of each expert or collective, criterion and alternative
	 * @param consensus consensus degree
	 */
	protected void preSaveRoundResult(int round, Structure[] preferences,
			Float[][][] visualization, float consensus) {
		rounds.add(new RoundResult(round, false, preferences, visualization, consensus, null));
	}

	/**
	 * Saves the state at the end of the round last started.
	 * @param preferences preferences of each expert, then the collective
	 * @param visualization value of each expert or collective, criterion and alternative
	 * @param consensus consensus degree
	 * @param feedback feedback given to the experts, or null
	 */
	protected void posSaveRoundResult(Structure[] preferences, Float[][][] visualization,
			float consensus, Object feedback) {
		rounds.add(new RoundResult(rounds.get(rounds.size() - 1).round(), true, preferences,
				visualization, consensus, feedback));
	}

	/**
	 * Sets the default configuration of the model.
	 */
	protected abstract void setModelConfiguration();

	/**
	 * Reads the configuration and prepares the preferences.
	 */
	protected abstract void obtainConfigurationValues();

	/**
	 * Groups the preferences of each expert by criteria, with the collective.
	 */
	protected abstract void groupPreferencesByCriteria();

	/**
	 * Saves the state before the first round and the first result elements.
	 */
	protected abstract void preFirstSaveRoundResults();

	/**
	 * Saves the state at the start of a round after the first.
	 */
	protected abstract void preSaveRoundResults();

	/**
	 * Carries out a round: changes the preferences towards consensus.
	 */
	protected abstract void consensusRound();

	/**
	 * Saves the state at the end of a round.
	 */
	protected abstract void posSaveRoundResults();

	/**
	 * Returns whether another round follows.
	 */
	protected abstract boolean mustBeCarriedOutAnotherRound();

	/**
	 * Saves the final result elements.
	 */
	protected abstract void saveExecutionResults();

	/**
	 * Returns the value of each expert or collective, criterion and alternative.
	 */
	protected abstract Float[][][] obtainVisualizeValues();
}
