/*
 * Holds static lookup tables for sixteen potatoes, indexed 0 to 15 across five parallel arrays:
 * name, unlock condition, flavour text, and two string keys per potato. The same index must mean
 * the same potato in every array, so entries must be added or reordered in all five together.
 * statKeys is a separate list of six names that does not line up with the potato index, and
 * gameTime is a mutable counter shared by any code that reads it.
 */
package app.data;

public final class PotatoInfo {
	/**
	 * Static and not final, so its value is shared process-wide and starts at 0.
	 */
	public static int gameTime;
	/**
	 * This order defines the potato index used by the other four sixteen-entry arrays.
	 */
	public static String[] potatoNames = new String[] { 
		"Time Potato", 
		"Bomb Potato", 
		"Golden Potato",
		"Doll Potato", 
		"Panda Potato", 
		"Wizard Potato", 
		"Immortal Potato", 
		"Spirit Potato", 
		"Unicorn Potato", 
		"Fairy Potato", 
		"Noble Potato", 
		"Captain Potato",
		"Astronaut Potato", 
		"Zombie Potato", 
		"Vampire Potato", 
		"Mummy Potato" };
	/**
	 * Entry i is the unlock condition for potatoNames[i].
	 */
	public static String[] potatoDescriptions = new String[] { 
		"When no more time left, they appear with combos", 
		"It appears with high combos", 
		"Specials appear with 7 mature potatoes consecutively pulling out ", 
		"Consecutively pulling out immature potatoes",
		"Consecutively pull out more wilted leaf", 
		"Consecutively pull out wilted leaves", 
		"Consecutively pull out more wilted leaves",
		"It appears with 5 consecutive combos in Magic forest scene",
		"It appears with 15 consecutive combos in Magic forest scene",
		"It appears with 30 consecutive combos in Magic forest scene",
		"It appears with 5 consecutive combos in King Garden Scene",
		"It appears with 15 consecutive combos in King Garden Scene",
		"It appears with 30 consecutive combos in King Garden Scene",
		"It appears with 5 consecutive combos in Moonlight Graveyard Scene",
		"It appears with 15 consecutive combos in Moonlight Graveyard Scene",
		"It appears with 30 consecutive combos in Moonlight Graveyard Scene"
		};
	/**
	 * Entry i is the flavour text for potatoNames[i]; a few entries begin with a space.
	 */
	public static String[] potatoDetails = new String[] {
			"Transient time regression potato.",
			"It looks like a bad potato.",
			"Lucky magic potato!",
			"Always be thrown on the shop counter for its appearance.",
			"The head grows up the bamboo for often eating bamboo",
			"Secret gossip, the wizard is a potato, he uses the  mustache and cap to keep this secret.",
			"Always like this after thousands of years.", 
			"The Guardian of Magic forest will bring good luck.",
			"The horn makes trouble, he always can't pull out when rush to the tree.",
			" Always feel hallucinations and lost himself in the grass.",
			"Always feel good to be the nobility with wearing formal dress",
			"His hobby is boating in his bathtub.",
			"He can float around.",
			" Always wander around the graveyard for food",
			"He likes sleep in the coffin and always be buried when fall asleep",
			"Coffin potato, rebirth again, he doesn't know if he is dead or alive."
			};
	/**
	 * Key suffixes run from 1, so potato index i maps to npcGainNumKey_(i + 1), for example index
	 * 0 to npcGainNumKey_1.
	 */
	public static String[] npcGainNumKeys = new String[] { 
		"npcGainNumKey_1", "npcGainNumKey_2", "npcGainNumKey_3", "npcGainNumKey_4",
		"npcGainNumKey_5", "npcGainNumKey_6", "npcGainNumKey_7", "npcGainNumKey_8", 
		"npcGainNumKey_9", "npcGainNumKey_10", "npcGainNumKey_11", "npcGainNumKey_12", 
		"npcGainNumKey_13", "npcGainNumKey_14", "npcGainNumKey_15", "npcGainNumKey_16" 
	};
	/**
	 * Same numbering as npcGainNumKeys: index i maps to the key ending in i + 1.
	 */
	public static String[] npcIsGainedKeys = new String[] { 
		"npcIsGained_1",  "npcIsGained_2",  "npcIsGained_3",  "npcIsGained_4", 
		"npcIsGained_5",  "npcIsGained_6",  "npcIsGained_7",  "npcIsGained_8", 
		"npcIsGained_9",  "npcIsGained_10", "npcIsGained_11", "npcIsGained_12", 
		"npcIsGained_13", "npcIsGained_14", "npcIsGained_15", "npcIsGained_16" };
	/**
	 * Six keys that are not parallel to the potato arrays.
	 */
	public static String[] statKeys = new String[] { 
		"MaxGrade", 
		"MaxLianji",
		"MaxGameTime", 
		"MaxPlantGains",
		"MaxSpPlantGains",
		"totalGameTime" };
}
