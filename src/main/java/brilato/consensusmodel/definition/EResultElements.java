package brilato.consensusmodel.definition;

/**
 * Elements of the result of a consensus model.
 */
public enum EResultElements {
	/**
	 * Consensus degree before the first round.
	 */
	initial_consensus_degree,
	/**
	 * Maximum number of rounds.
	 */
	maxround,
	/**
	 * Consensus degree that is accepted.
	 */
	consensus_threshold,
	/**
	 * Name of the consensus model.
	 */
	consensus_model,
	/**
	 * Number of rounds carried out.
	 */
	number_of_rounds_required,
	/**
	 * Consensus degree at the end.
	 */
	consensus_degree_achieved
}
