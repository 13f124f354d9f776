package app.data;

/**
 * Stat keys with their matching values.
 */
public final class StatKeys {
	/**
	 * Each key pairs by index with the entry in statLimits, so both arrays must keep the same
	 * length and order.
	 */
	public static final String[] statKeys = {
		"timePauseNumS",
		"anyLianjiNumS",
		"outGoldNumS",
	};

	/**
	 * The most statKeys[i] may hold; all three limits are 99.
	 */
	public static final int[] statLimits = {
		99,
		99,
		99,
	};
}
