package brilato.ase;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

/**
 * One run of a script: a function called with the variables as its arguments, or a code
 * fragment evaluated with the variables in scope.
 */
public class RunnableScript {

	/**
	 * Engine that runs the script.
	 */
	private final ScriptEngine engine;
	/**
	 * Variables, in the order they were put.
	 */
	private final Map<String, Object> variables = new LinkedHashMap<String, Object>();
	/**
	 * Name of the function to call.
	 */
	private String function;
	/**
	 * Code fragment to evaluate.
	 */
	private String code;
	/**
	 * Class name of the fragment's result.
	 */
	private String outputType;
	/**
	 * Result of the run.
	 */
	private Object result;

	/**
	 * Creates a run on an engine.
	 * @param engine engine that runs the script
	 */
	RunnableScript(ScriptEngine engine) {
		this.engine = engine;
	}

	/**
	 * Sets the function to call.
	 * @param function name of the function
	 */
	public RunnableScript setFunction(String function) {
		this.function = function;
		return this;
	}

	/**
	 * Adds a variable.
	 * @param name name of the variable
	 * @param value value of the variable
	 */
	public RunnableScript putVariable(String name, Object value) {
		variables.put(name, value);
		return this;
	}

	/**
	 * Sets the code fragment to evaluate.
	 * @param code code fragment
	 */
	public RunnableScript setCode(String code) {
		this.code = code;
		return this;
	}

	/**
	 * Sets the class of the fragment's result.
	 * @param outputType class name
	 */
	public RunnableScript setOutputType(String outputType) {
		this.outputType = outputType;
		return this;
	}

	/**
	 * Calls the function with the variables' values as its arguments.
	 */
	public RunnableScript execute() {
		try {
			result = ((Invocable) engine).invokeFunction(function, variables.values().toArray());
		} catch (ScriptException | NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	/**
	 * Evaluates the code fragment with the variables in the engine's scope.
	 */
	public RunnableScript eval() {
		variables.forEach(engine::put);
		try {
			result = Class.forName(outputType).cast(engine.eval(code));
		} catch (ScriptException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	/**
	 * Returns the result of the run.
	 */
	public Object getResult() {
		return result;
	}
}
