/*
 * Supplies thirty rows of three string keys each, where every key is a fixed prefix followed by
 * the row number, so a caller picks a record slot by row and one of its fields by column.
 */
package app.data;

/**
 * Key triples for the saved grade records.
 */
public final class GradeTable {
	/**
	 * Row i holds keys ending in i + 1, so row 0 is grade1, chenhao1, date1 and row 29 ends in 30.
	 * Every row keeps the same column order. The outer array is final but its rows are not, so
	 * entries can still be overwritten.
	 */
	public static final String[][] gradeTable = {
		{ "grade1",  "chenhao1",  "date1" },
		{ "grade2",  "chenhao2",  "date2" },
		{ "grade3",  "chenhao3",  "date3" },
		{ "grade4",  "chenhao4",  "date4" },
		{ "grade5",  "chenhao5",  "date5" },
		{ "grade6",  "chenhao6",  "date6" },
		{ "grade7",  "chenhao7",  "date7" },
		{ "grade8",  "chenhao8",  "date8" },
		{ "grade9",  "chenhao9",  "date9" },
		{ "grade10", "chenhao10", "date10" },
		{ "grade11", "chenhao11", "date11" },
		{ "grade12", "chenhao12", "date12" },
		{ "grade13", "chenhao13", "date13" },
		{ "grade14", "chenhao14", "date14" },
		{ "grade15", "chenhao15", "date15" },
		{ "grade16", "chenhao16", "date16" },
		{ "grade17", "chenhao17", "date17" },
		{ "grade18", "chenhao18", "date18" },
		{ "grade19", "chenhao19", "date19" },
		{ "grade20", "chenhao20", "date20" },
		{ "grade21", "chenhao21", "date21" },
		{ "grade22", "chenhao22", "date22" },
		{ "grade23", "chenhao23", "date23" },
		{ "grade24", "chenhao24", "date24" },
		{ "grade25", "chenhao25", "date25" },
		{ "grade26", "chenhao26", "date26" },
		{ "grade27", "chenhao27", "date27" },
		{ "grade28", "chenhao28", "date28" },
		{ "grade29", "chenhao29", "date29" },
		{ "grade30", "chenhao30", "date30" }
	};
}
