package brilato.ase;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Script service: one JavaScript engine holding the script library, run through builders.
 */
public class ASEService {

	/**
	 * Script library loaded into the engine.
	 */
	private static final String LIBRARY = "/brilato/ase/unification.js";
	/**
	 * Engine that holds the script library.
	 */
	private final ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");

	/**
	 * Creates the service and loads the script library once.
	 */
	public ASEService() {
		try {
			engine.eval(new InputStreamReader(getClass().getResourceAsStream(LIBRARY),
					StandardCharsets.UTF_8));
		} catch (ScriptException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns a builder of a call to a script function.
	 */
	public RunnableScript createExecutionBuilder() {
		return new RunnableScript(engine);
	}

	/**
	 * Returns a builder of a code fragment.
	 */
	public RunnableScript createFragmentBuilder() {
		return new RunnableScript(engine);
	}
}
