package brilato.consensusmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values that configure a consensus model.
 */
public class Configuration {

	/**
	 * Values by name.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Returns the value of a name, or null.
	 * @param name name of the value
	 */
	public Object getValue(String name) {
		return values.get(name);
	}

	/**
	 * Sets the value of a name.
	 * @param name name of the value
	 * @param value value
	 */
	public void setValue(String name, Object value) {
		values.put(name, value);
	}
}
