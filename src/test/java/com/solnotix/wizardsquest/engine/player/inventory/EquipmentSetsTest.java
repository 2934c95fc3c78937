/*
 * Loads a level that holds a set belt, picks the belt up and equips it through the inventory
 * window. It then checks the slot, the agility bonus and the texture drawn on the hero. Last, it
 * walks every equipment set to check that each piece has a worn texture and an icon that is not
 * the placeholder.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.HeadlessGame;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.gui.InventoryWindow;
import com.solnotix.wizardsquest.gui.InventoryWindowTest;
import org.junit.Test;

public class EquipmentSetsTest extends HeadlessGame {

	@Test
	public void aSetPieceFoundInALevelIsEquippedAndWorn() {
		// part5-level-4 has the line "item-equipment-set ITEM_BELT_LEATHER"
		Engine.Controls c = play("part5-level-4.txt");
		Hero hero = c.getPlayer().getHero();
		InventoryWindow inventory = c.getPlayer().getInventory();
		PickableItem found = null;
		// Keeps the last pickable item found, so the level is expected to hold only the belt.
		for (Entity e : c.getLevel().getEntities()) {
			if (e instanceof PickableItem) found = (PickableItem) e;
		}
		Equipment belt = (Equipment) found.getItem();
		assertEquals(Equipment.Slot.BELT, belt.getSlot());
		assertTrue(belt.getStatModifier(Equipment.StatType.AGILITY) > 0);

		// picked up as the hero does when it walks over it
		assertTrue(c.getPlayer().addInventoryItem(belt));
		int agility = c.getPlayer().getStatsPack().getEquipmentPointsAgility();
		// E opens the inventory window, so using the belt's slot equips it.
		c.getInputMultiplexer().keyDown(Keys.E);
		InventoryWindowTest.useSlot(c, inventory.getItemX(belt), inventory.getItemY(belt));

		int slot = Equipment.Slot.BELT.getIndex();
		assertSame(belt, inventory.getEquipment()[slot]);
		// Equipping adds exactly the belt's agility modifier to the equipment points read before.
		assertEquals(agility + belt.getStatModifier(Equipment.StatType.AGILITY), c.getPlayer().getStatsPack().getEquipmentPointsAgility());
		Hero.EquipmentPack worn = hero.getEquipmentPacks()[slot];
		TextureRegion texture = DrawableData.heroEquipTextureAtlas.findRegion("equipments/equip-belt-leather");
		assertTrue(worn.use);
		// The worn texture only has to fall inside the leather belt's atlas region, so any frame
		// within that region passes.
		assertTrue(worn.texture.getRegionX() >= texture.getRegionX() && worn.texture.getRegionX() < texture.getRegionX() + texture.getRegionWidth());
		assertTrue(worn.texture.getRegionY() >= texture.getRegionY() && worn.texture.getRegionY() < texture.getRegionY() + texture.getRegionHeight());

		// every piece has an icon and a texture to be worn with
		for (EquipmentSets set : EquipmentSets.values()) {
			DynamicEquipment piece = set.get();
			assertNotNull(set.name(), DrawableData.heroEquipTextureAtlas.findRegion(piece.getEquipTextureName()));
			assertNotSame(set.name(), DrawableData.textureAtlas.findRegion("to-do"), piece.getTexture());
		}
	}
}
