package app.data;

/**
 * Per-level tables of a round, indexed by the 1-based round level minus one (levels 1 to 30).
 */
public final class BonusTable {
	/**
	 * Seconds on the clock for each level.
	 */
	public static final int[] levelTimes = {
		60, 60, 58, 58, 56, 56, 54, 54, 52, 52,
		50, 50, 48, 48, 46, 46, 44, 44, 42, 42,
		40, 40, 38, 38, 36, 36, 34, 34, 32, 32 };

	/**
	 * Percent chance of a timed throw for each level.
	 */
	public static final int[] throwRates = {
		20, 22, 24, 26, 28, 30, 32, 34, 36, 38,
		40, 42, 44, 46, 48, 50, 52, 54, 56, 58,
		60, 62, 64, 66, 68, 70, 72, 74, 76, 78 };

	/**
	 * Coins of the whole round needed to leave each level; the round's coins are not reset
	 * between levels, so the targets ascend.
	 */
	public static final int[] coinTargets = {
		300, 900, 1800, 3000, 4500, 6300, 8400, 10800, 13500, 16500,
		19800, 23400, 27300, 31500, 36000, 40800, 45900, 51300, 57000, 63000,
		69300, 75900, 82800, 90000, 97500, 105300, 113400, 121800, 130500, 139500 };

	/**
	 * Milliseconds per GameLoop tick for each level.
	 */
	public static final int[] levelDelays = {
		30, 30, 29, 29, 28, 28, 27, 27, 26, 26,
		25, 25, 24, 24, 23, 23, 22, 22, 21, 21,
		20, 20, 19, 19, 18, 18, 17, 17, 16, 16 };
}
