package brilato.structure;

/**
 * Preference structure of an expert: valuations laid out by row and column.
 */
public abstract class Structure implements Cloneable {

	/**
	 * Returns the valuation in the given cell.
	 * @param row row of the cell
	 * @param column column of the cell
	 */
	public abstract Object getValue(int row, int column);

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
