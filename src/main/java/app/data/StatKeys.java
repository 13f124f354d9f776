package app.data;

/**
 * Stat keys with their matching values.
 */
public final class StatKeys {
	/**
	 * Each key pairs by index with the entry in statDefaults, so both arrays must keep the same
	 * length and order.
	 */
	public static final String[] statKeys = {
		"timePauseNumS",
		"anyLianjiNumS",
		"outGoldNumS",
	};

	/**
	 * The default for statKeys[i]; all three defaults are 99.
	 */
	public static final int[] statDefaults = {
		99,
		99,
		99,
	};
}
