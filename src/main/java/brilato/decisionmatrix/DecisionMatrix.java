package brilato.decisionmatrix;

import brilato.domain.fuzzyset.FuzzySet;
import brilato.structure.Structure;
import brilato.twotuple.TwoTuple;

/**
 * Matrix of valuations, each cell with its own term set.
 */
public class DecisionMatrix extends Structure {

	/**
	 * Valuation of each cell.
	 */
	private Object[][] values;
	/**
	 * Term set of each cell.
	 */
	private FuzzySet[][] domains;

	/**
	 * Creates an empty matrix.
	 * @param rows number of rows
	 * @param columns number of columns
	 */
	public DecisionMatrix(int rows, int columns) {
		values = new Object[rows][columns];
		domains = new FuzzySet[rows][columns];
	}

	/**
	 * Returns the number of rows.
	 */
	public int getRows() {
		return values.length;
	}

	/**
	 * Returns the number of columns.
	 */
	public int getColumns() {
		return values[0].length;
	}

	@Override
	public Object getValue(int row, int column) {
		return values[row][column];
	}

	/**
	 * Sets the valuation of a cell.
	 * @param row row of the cell
	 * @param column column of the cell
	 * @param value valuation
	 */
	public void setValue(int row, int column, Object value) {
		values[row][column] = value;
	}

	/**
	 * Returns the term set of a cell.
	 * @param row row of the cell
	 * @param column column of the cell
	 */
	public FuzzySet getDomain(int row, int column) {
		return domains[row][column];
	}

	/**
	 * Sets the term set of a cell.
	 * @param row row of the cell
	 * @param column column of the cell
	 * @param domain term set
	 */
	public void setDomain(int row, int column, FuzzySet domain) {
		domains[row][column] = domain;
	}

	/**
	 * Fills each cell with the 2-tuple Delta(beta) of its term set.
	 * @param values beta of each cell, as a number
	 */
	public void prepareStructureForPreferences(Object[][] values) {
		for (int row = 0; row < values.length; row++) {
			for (int column = 0; column < values[row].length; column++) {
				TwoTuple twoTuple = new TwoTuple(domains[row][column]);
				twoTuple.calculateDelta(((Number) values[row][column]).floatValue());
				this.values[row][column] = twoTuple;
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		DecisionMatrix copy = (DecisionMatrix) super.clone();
		copy.values = new Object[values.length][];
		copy.domains = new FuzzySet[domains.length][];
		for (int row = 0; row < values.length; row++) {
			copy.values[row] = values[row].clone();
			copy.domains[row] = domains[row].clone();
		}
		return copy;
	}
}
