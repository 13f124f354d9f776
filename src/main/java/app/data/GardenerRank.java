package app.data;

/**
 * Gardener titles and score ranges.
 */
public final class GardenerRank {
	/**
	 * 27 titles, while scoreRanges has 29 rows, so a lookup by range index can run past this
	 * array.
	 */
	public static final String[] rankTitles = {
		"Not ready",
		"Rady",
		"Starter",
		"Step On Trip",
		"Learner",
		"Quit Halfway",
		"Keep Trying",
		"Good Job",
		"Learn Hard",
		"Pass The Test",
		"Learner",
		"Rookie",
		"Apprenticeship",
		"Hard Work",
		"Primary Gardener",
		"Good Gardener",
		"Excellent Gardener",
		"Skillful Gardener",
		"Excellent Gardener",
		"Super Gardener",
		"Successful Gardener",
		"Expert Gardener",
		"Master Gardner",
		"Wellknown Gardener",
		"Grandmaster",
		"Honourable Gardener",
		"Gardener God"
	};

	/**
	 * Each row is an inclusive {low, high}, and a row starts one above the previous high.
	 */
	public static final int[][] scoreRanges = {
		{ 0, 999 },
		{ 1000, 2249 },
		{ 2250, 3812 },
		{ 3813, 8206 },
		{ 8207, 11258 },
		{ 11259, 15072 },
		{ 15073, 19999 },
		{ 20000, 25801 },
		{ 25802, 33252 },
		{ 33253, 42565 },
		{ 42566, 54207 },
		{ 54208, 68759 },
		{ 68760, 86949 },
		{ 86950, 109686 },
		{ 109687, 138108 },
		{ 138109, 173635 },
		{ 173636, 218044 },
		{ 218045, 273555 },
		{ 273556, 342944 },
		{ 342945, 429680 },
		{ 429681, 538100 },
		{ 538101, 673625 },
		{ 673626, 843032 },
		{ 843033, 1054790 },
		{ 1054791, 1319488 },
		{ 1319489, 1650360 },
		{ 1650361, 2063951 },
		{ 2063952, 2580939 },
		{ 2580940, 3227174 }
	};
}
