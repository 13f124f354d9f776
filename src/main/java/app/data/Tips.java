/*
 * Holds four tip strings, which a caller picks by index 0 to 3.
 */
package app.data;

/**
 * Gameplay tips.
 */
public final class Tips {
	public static final String[] tipTexts = { 
		"Collect combo to get high score。", 
		"See the uncollected potatoes。",
		"Notice the specials！They're the key to get high score。",
		"Pulling out little leaf and old leaf will stop combo!"
	};
}
