/*
 * Holds a bundle of loot inside one non-stackable item and releases it when a hero uses it. The
 * loot starts empty. load fills it from a JSON string stored under the key "data", rebuilding each
 * item by class name and each recipe by enum name, and save writes the same shape back. On use,
 * the loot is released at the hero's position for the player's level, and the player UI is hidden.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;

import java.util.HashMap;
import java.util.Map;

public class SackOfGoods extends Usable{

	private Attribute[] attributes = new Attribute[] { 
			new Attribute("Open to recieve all the goodies inside!", MODIFIER_COLOR) };

	/**
	 * Each sack owns its own contents, which fits isStackable returning false. load appends to
	 * this instance rather than replacing it.
	 */
	private Loot loot = new EmptyLoot();

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	public Loot getLoot() {
		return loot;
	}

	@Override
	public String getName() {
		return "Sack of Goodies";
	}

	@Override
	public Color getNameColor() {
		return PURPLE;
	}

	@Override
	public String getText() {
		return "Some say these sacks can contain more items than your inventory. They are correct.";
	}

	@Override
	public TextureRegion getTexture() {
		return DrawableData.textureAtlas.findRegion("items/item-sack");
	}

	@Override
	public int getTransmuteValue() {
		return -1;
	}

	@Override
	public boolean isStackable() {
		return false;
	}

	@Override
	public void load(Map<String, String> map) {
		try {
			// A map without "data" leaves the sack empty.
			if (map.containsKey("data")) {
				String data = map.get("data");
				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				// Unknown JSON fields are ignored. A parse failure or a missing items or recipes
				// array is caught by the outer handler, which then skips everything after the
				// failure.
				PersistenceData d = json.fromJson(PersistenceData.class, data);
				for (int i = 0; i < d.items.length; i++) {
					try {
						// Items are recreated reflectively from their saved class name, which
						// needs an accessible no-argument constructor. A failing entry is logged
						// and skipped, and the rest still load.
						Item item = (Item) Class.forName(d.items[i].className).newInstance();
						item.load(d.items[i].data);
						loot.addItem(item);					
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}
				}
				for (int i = 0; i < d.recipes.length; i++) {
					try {
						// valueOf throws for a name that is not in RecipeList, and then only that
						// recipe is skipped.
						RecipeList r = RecipeList.valueOf(d.recipes[i]);
						loot.addRecipe(r.getNewRecipe());	
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	@Override
	public boolean save(Map<String, String> map) {
		PersistenceData data = new PersistenceData();
		data.items = new PersistentItem[loot.getItems().size()];
		for (int i = 0; i < loot.getItems().size(); i++) {
			data.items[i] = new PersistentItem();
			data.items[i].className = loot.getItems().get(i).getClass().getName();
			// Each item writes its state into the map PersistentItem already created, and load
			// later hands that same map back to the rebuilt item.
			loot.getItems().get(i).save(data.items[i].data);
		}
		data.recipes = new String[loot.getRecipes().size()];
		for (int i = 0; i < loot.getRecipes().size(); i++) {
			// Recipes are stored by the name of their RecipeList key, so load can turn them back
			// with valueOf.
			data.recipes[i] = loot.getRecipes().get(i).getEnumKey().name();
		}

		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		// Desktop gets indented JSON and other platforms get compact JSON. Both parse the same way
		// in load.
		map.put("data", 
				Gdx.app.getType() == Application.ApplicationType.Desktop ? json.prettyPrint(data) : json.toJson(data));
		return true;
	}

	@Override
	public void use(Unit unit) {
		// Non-hero units get nothing; only use by a hero releases the loot.
		if (unit instanceof Hero) {
			Engine.Controls controls = unit.getEngineControls();
			// The loot is released through onDeath, given the engine controls, the hero's position
			// and the player's level from the stats pack.
			loot.onDeath(controls, unit.getPosition(), controls.getPlayer().getStatsPack().getLevel());
			controls.getPlayer().hideUI();
		}
	}

	/**
	 * Public fields and a default constructor let libGDX Json read and write this class by
	 * reflection.
	 */
	public static class PersistenceData {
		public PersistentItem[] items;
		public String[] recipes;
	}

	public static class PersistentItem {
		public String className;
		/**
		 * Starts non-null, so save can pass it straight to an item's save.
		 */
		public Map<String, String> data = new HashMap<>();
	}
}
