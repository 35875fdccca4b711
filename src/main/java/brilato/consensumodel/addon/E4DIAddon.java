package brilato.consensumodel.addon;

import brilato.ase.ASEService;

/**
 * Addon that hands the services to the consensus models. The host application injects them;
 * without it, the addon creates them itself.
 */
public class E4DIAddon {

	/**
	 * Script service.
	 */
	public static ASEService aseService = new ASEService();
}
