package com.solnotix.wizardsquest.engine.player.spell.buff;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved form of a buff: its class and its own values as text.
 */
public class PersistentBuff {
	public String buffClassName;
	public Map<String, String> data = new HashMap<>();
}
