/*
 * Draws and drives the player's action bar: five quick slots that each hold a spell or a usable
 * item, health, mana and experience bars, active buffs, a fading message line, and buttons for the
 * character, inventory and game menu, plus a teleport-to-base button that is only sometimes added.
 * Input arrives through a nested processor placed at the front of the engine's input multiplexer:
 * keys 1 to 5 and touches on slots go to useSlot, and other touches go to the ButtonHandler. The
 * constructor fills the slots from saved PersistenceData, or from learned spells when there is
 * none, and getPersistenceData writes them back out. tick updates button highlights and drops
 * messages while casting, and renderUI draws everything each frame and counts down the message and
 * mana-warning timers. dispose removes the input processor that the constructor added.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.Spell.Type;
import com.solnotix.wizardsquest.engine.player.spell.TeleportToBase;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.support.Button.ButtonCallback;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

public class ActionBar extends EngineUIWindow implements Disposable {

	
	/**
	 * Number of visible frames a message stays on screen; renderUI raises messageShowStep once per
	 * frame and fades the text over the last 60 of these 180 frames.
	 */
	private static final int MESSAGE_TIME = 180;

	/**
	 * Each menu button's up and down textures come from the same atlas region, so a pressed button
	 * looks different only through the tint that MenuButton.render applies or skips.
	 */
	private static ManagedRegion textureButtonMenuUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-pause"));
	private static ManagedRegion textureButtonMenuDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-pause"));
	private static ManagedRegion textureButtonInventoryUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-backpack"));
	private static ManagedRegion textureButtonInventoryDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-backpack"));
	private static ManagedRegion textureButtonCharacterUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-character"));
	private static ManagedRegion textureButtonCharacterDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-character"));
	/**
	 * The portal region is the one drawn for backToBaseButton.
	 */
	private static ManagedRegion textureButtonCraftingUp = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-portal"));
	private static ManagedRegion textureButtonCraftingDown = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-button-portal"));
	
	
	
	/**
	 * Color of the "-cost" label under each spell slot; renderUI uses red instead when the hero
	 * has too little mana.
	 */
	public static final Color SPELL_COST_COLOR = new Color(0, 0.5f, 1, 1);
	
	/**
	 * Scratch color reused by the message fade each frame instead of allocating; it is static, so
	 * every instance shares it.
	 */
	private static final Color tmpColor = new Color();
	
	/**
	 * Static scratch rectangles for the cooldown scissor in ActionBarSlot.render, shared by every
	 * instance and overwritten on each use.
	 */
	private static Rectangle scissors = new Rectangle();
	private static Rectangle clipBounds = new Rectangle();
	
	/**
	 * Only the 124x33 part of the region is the bar frame; renderUI reads the health fill at
	 * x+125, the mana fill at x+140 and the experience strip at y+34 straight from the same
	 * texture.
	 */
	private ManagedRegion textureActionBar = new ManagedRegion(DrawableData.textureAtlas.findRegion("gui/gui-actionbar"), 0, 0, 124, 33);

	private StatsPack statsPack;
	
	/**
	 * Unscaled x where the bar graphic starts inside the 159-wide window; the 16 columns to its
	 * left hold the character and inventory buttons placed at x=0.
	 */
	private int barOffsetX;
	
	private ButtonHandler handler = new ButtonHandler();
	/**
	 * Remembers whether the last touchDown landed on a button, so touchUp only forwards releases
	 * of presses the handler accepted.
	 */
	private boolean buttonHit = false;
	
	/**
	 * Set when a spell fails for lack of mana; renderUI counts highlightManaTimeLeft down each
	 * frame and shows the mana number in red until it reaches zero.
	 */
	private boolean highlightMana = false;
	private int highlightManaTimeLeft = 0;
	
	private String message;
	/**
	 * True only while the message is the target prompt of a position spell;
	 * clearMessageTypePositionMessage removes messages of this kind only.
	 */
	private boolean messageSpellTypePosition;
	private boolean messageSet = false;
	private int messageShowStep = 0;
	
	private MenuButton backToBaseButton;
	private MenuButton characterButton;
	private MenuButton inventoryButton;
	
	/**
	 * One 16x16 slot at unscaled window offsets posx and posy; each method turns these into screen
	 * pixels as the window origin plus offset times sizeScale. A slot may hold both an item and a
	 * spell; render draws both and useSlot acts on both.
	 */
	public class ActionBarSlot {
		
		public Usable item = null;
		public Spell spell = null;
		
		public int posx;
		public int posy;
				
		public ActionBarSlot(int posx, int posy) {
			this.posx = posx;
			this.posy = posy;
		}
		
		/**
		 * Red translucent overlay for the spell being cast; the batch color is reset to white so
		 * later sprites are not tinted.
		 */
		public void casting() {
			int topx = getWindowTopLeftX() + posx * sizeScale;
			int topy = getWindowTopLeftY() + posy * sizeScale;
			int size = sizeScale * 16;
			DrawableData.spriteBatch.setColor(1, 0, 0, 0.3f);
			DrawableData.spriteBatch.draw(DrawableData.textureAtlas.findRegion("solid-white"), topx, topy, size, size);
			DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		}
		
		/**
		 * Bounds are strict, so a touch exactly on the edge misses; for example, with sizeScale 3
		 * and posx 34 the slot covers window x from 102 to 150, exclusive. Raw touch coordinates
		 * are compared against the same origin used for drawing.
		 */
		public boolean hits(float x, float y) {
			int topx = getWindowTopLeftX() + posx * sizeScale;
			int topy = getWindowTopLeftY() + posy * sizeScale;
			int size = sizeScale * 16;
			if (x > topx && x < topx + size) {
				if (y > topy && y < topy + size) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Blue translucent overlay marking a spell the hero cannot currently afford.
		 */
		public void noMana() {
			int topx = getWindowTopLeftX() + posx * sizeScale;
			int topy = getWindowTopLeftY() + posy * sizeScale;
			int size = sizeScale * 16;
			DrawableData.spriteBatch.setColor(0, 0, 1, 0.3f);
			DrawableData.spriteBatch.draw(DrawableData.textureAtlas.findRegion("solid-white"), topx, topy, size, size);
			DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		}
		
		/**
		 * Draws the item icon, then the spell icon on top of it, and covers a spell that is on
		 * cooldown with a dark sweep.
		 */
		public void render() {
			int topx = getWindowTopLeftX() + posx * sizeScale;
			int topy = getWindowTopLeftY() + posy * sizeScale;
			int size = sizeScale * 16;
			if (item != null) {
				item.render(topx, topy, size);
			}
			if (spell != null) {
				spell.render(topx, topy, size);
				if (spell.isOnCooldown(engineControls)) {
					// cooldown overlay is drawn with the shape renderer, clipped to the slot
					DrawableData.spriteBatch.end();
					
					// The clip rectangle is turned into screen space through the UI camera, so the
					// arc, whose radius is the full slot size around the slot center, is cut to
					// the square slot.
					clipBounds.set(topx, topy, size, size);
					ScissorStack.calculateScissors(engineControls.getMainControls().getUICamera(), DrawableData.spriteBatch.getTransformMatrix(), clipBounds, scissors);
					ScissorStack.pushScissors(scissors);
					
					Gdx.gl.glEnable(GL20.GL_BLEND);
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					DrawableData.shapeRenderer.begin(ShapeType.Filled);
					DrawableData.shapeRenderer.setColor(0, 0, 0, 0.7f);
					// The sweep starts at -90 degrees and turns by a negative angle proportional
					// to the cooldown left; for example, 0.25 left gives a -90 degree sweep, and
					// it shrinks to nothing as the cooldown ends.
					DrawableData.shapeRenderer.arc(size / 2 + topx, size / 2 + topy, size, -90, -360 * spell.getPercentualCooldownLeft(engineControls), 4);
					DrawableData.shapeRenderer.end();
					Gdx.gl.glDisable(GL20.GL_BLEND);
					
					// The scissor is popped before the batch restarts, so sprites drawn afterwards
					// are not clipped to this slot.
					ScissorStack.popScissors();
					
					DrawableData.spriteBatch.begin();
					
				}
			}
		}

	}
	
	
	/**
	 * Returns the live array itself, so callers can change slot contents directly.
	 */
	public ActionBarSlot[] getSlots() {
		return slots;
	}

	
	/**
	 * Added at index 0 of the multiplexer, so it sees events before processors that were already
	 * there; returning true stops them from reaching later processors.
	 */
	private class InputHandler extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			// Number keys use their slot even while the bar is hidden, whereas touches are ignored
			// when it is not visible.
			boolean handled = true;
			if (keycode == Keys.NUM_1) {
				useSlot(0);
			} else if (keycode == Keys.NUM_2) {
				useSlot(1);
			} else if (keycode == Keys.NUM_3) {
				useSlot(2);
			} else if (keycode == Keys.NUM_4) {
				useSlot(3);
			} else if (keycode == Keys.NUM_5) {
				useSlot(4);
			} else {
				handled = false;
			}
			return handled;
		}
		
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			// Slots are tested before the buttons, so a touch on a slot is consumed and never
			// reaches the ButtonHandler.
			if (visible) {
				for (int i = 0; i < slots.length; i++) {
					if (slots[i].hits(x, y)) {
						useSlot(i);
						return true;
					}
				}
				buttonHit = handler.touchDown(x, y, pointer, button);
				if (!buttonHit) {
					// When no button takes the touch, the handler's clearMouse is called and false
					// lets the event pass on.
					handler.clearMouse();
				}
				return buttonHit;
			}
			return false;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible && buttonHit) {
				handler.touchUp(screenX, screenY, pointer, button);
			}
			// Always returns false, so releases also reach the processors after this one.
			return false;
		}
		
	}

	private InputHandler inputHandler = new InputHandler();
	
	
	/**
	 * The window measures 159x33 unscaled pixels; the input processor is registered right away, so
	 * each ActionBar needs dispose to unregister it.
	 */
	public ActionBar(final Player player, Engine.Controls engineControls, PersistenceData data) {
		super(player, engineControls, 159, 33);
		
		setInputHandler();
		
		statsPack = player.getStatsPack();
		
		barOffsetX = 16;
		
		// Fills the slots field, which is declared further down the class.
		slots = new ActionBarSlot[5];
		
		for (int i = 0; i < 5; i++) {
			// Slot i sits at x = 16 + (i+1)*18, so x is 34, 52, 70, 88 and 106, all at y 16.
			slots[i] = new ActionBarSlot(barOffsetX + (i+1) * 18, 16);
		}
		
		if (data != null) {
			
			// Saved data has five entries like slots; spells are looked up by their stored name in
			// the spells pack, and items by their stored inventory cell, kept only if that item is
			// still Usable.
			for (int i = 0; i < slots.length; i++) {
				if (data.slots[i].spell != null) {
					slots[i].spell = player.getSpellsPack().getSpell(data.slots[i].spell);
				}
				if (data.slots[i].item) {
					Item item = player.getInventory().getItem(data.slots[i].x, data.slots[i].y);
					if (item instanceof Usable) {
						slots[i].item = (Usable) item;
					}
				}
			}
				
		} else {
			// add all the spells present to a slot
			int currentSlot = 0;
			// Each spell with level above 0 takes the next slot in iteration order; unlearned
			// spells do not move currentSlot, and the empty-slot check always passes on the fresh
			// slots.
			for (UpgradableSpell spell: player.getSpellsPack().getSpells()) {
				if (spell.getLevel() > 0) {
					if (slots[currentSlot].item == null && slots[currentSlot].spell == null) {
						slots[currentSlot].item = null;
						slots[currentSlot].spell = spell;
					}
					currentSlot += 1;
				}
			}
		}
		
		// The teleport button exists only if the game mode allows teleporting and the persistent
		// data lists the base level or the named level as visited; this is checked once, at
		// construction.
		if (player.getGameMode().allowTeleport() && (PersistentData.get().levelsVisited.contains(Player.BASE_LEVEL) || PersistentData.get().levelsVisited.contains("part1-level-4.txt"))) {
			// At x=141, just right of the bar frame, which spans 16 to 140; the click starts a
			// TeleportToBase cast on the hero with both extra arguments null.
			backToBaseButton = new MenuButton(this, 141, 1, textureButtonCraftingUp, textureButtonCraftingDown, "", new ButtonCallback() {
				@Override
				public void onClick() {
					player.getHero().startCast(new TeleportToBase(), null, null);
				}
				});
			handler.buttons.add(backToBaseButton);
		}
		
		// The game-menu button goes under the teleport button; only the character and inventory
		// buttons are kept in fields, so tick can highlight them.
		handler.buttons.add(new MenuButton(this, 141, 17, textureButtonMenuUp, textureButtonMenuDown, "", new ButtonCallback() {
			@Override
			public void onClick() {
				player.showGameMenu();
			}
		}));
		characterButton = new MenuButton(this, 0, 1, textureButtonCharacterUp, textureButtonCharacterDown, "", new ButtonCallback() {
			@Override
			public void onClick() {
				player.showCharacter();
			}
		});
		handler.buttons.add(characterButton);
		inventoryButton = new MenuButton(this, 0, 17, textureButtonInventoryUp, textureButtonInventoryDown, "", new ButtonCallback() {
			@Override
			public void onClick() {
				player.showInventory();
			}
		});
		handler.buttons.add(inventoryButton);
		
	}

	public void checkActionbarItems() {
		// a slot holding an item that is no longer among the usable inventory items
		// is relinked to the inventory's item of the same class (or emptied if there is none)
		Usable[] usableItems = player.getInventory().getUsableItems();
		// A slot is marked only inside the loop over usable items, so when that list is empty no
		// slot is marked and every slot with an item goes through the lookup below.
		boolean[] occupied = new boolean[5];
		for (int i = 0; i < usableItems.length; i++) {
			for (int j = 0; j < slots.length; j++) {
				if (slots[j].item == usableItems[i]) {
					occupied[j] = true;
				}
				if (slots[j].spell != null){
					occupied[j] = true;
				}
			}
		}
		for (int i = 0; i < occupied.length; i++) {
			if (!occupied[i]) {
				if (slots[i].item != null) {
					// The replacement is found by simple class name and cast to Usable, so a slot
					// whose stack object was replaced gets the new object of the same class, or
					// null when the inventory returns none.
					Item item = player.getInventory().getItem(slots[i].item.getClass().getSimpleName());
					slots[i].item = (Usable) item;
				}
			}
		}
	}

	public void setInputHandler() {
		// Index 0 puts this processor ahead of those already registered.
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	protected int findScale(int width, int height) {
		// The base scale reduces to 3 times the density, at least 1. If 159 pixels at that scale
		// overflow the screen, the scale becomes screen width over windowSizeX times the user bar
		// scale; otherwise it is the larger of the base times the user scale and the width minus
		// 200 density-pixels over windowSizeX. Example: density 1, width 1280 and user scale 1
		// give 3, then max(3, 1080/159 = 6.79), truncated to 6.
		int originalScale = (int) Math.max(3 * windowSizeX * DrawableData.getDensity() / windowSizeX, 1);
		if (originalScale * 159 > Gdx.graphics.getWidth()) {
			return (int) Math.max(Gdx.graphics.getWidth() / windowSizeX * engineControls.getActionBarScale(), 1);
		} else {
			return (int) Math.max(originalScale * engineControls.getActionBarScale(), Math.max((Gdx.graphics.getWidth() - 200f * DrawableData.getDensity()) / windowSizeX * engineControls.getActionBarScale(), 1));
		}
	}
	
	@Override
	public int getWindowTopLeftX() {
		// Centers the window horizontally; windowSizeX/2 uses integer division, so with width 1280
		// and scale 3 this is 640 - 79*3 = 403.
		return Gdx.graphics.getWidth() / 2 - windowSizeX / 2 * sizeScale;
	}
	
	@Override
	public int getWindowTopLeftY() {
		// Puts the window flush against the screen edge at y = height minus its scaled height.
		return Gdx.graphics.getHeight() - windowSizeY * sizeScale;
	}
	
	/**
	 * Leaves other messages, such as the mana warning, on screen.
	 */
	public void clearMessageTypePositionMessage() {
		if (messageSet && messageSpellTypePosition) {
			messageSet = false;
		}
	}
	
	/**
	 * Restarts the fade from the beginning and clears the position flag, so a caller that wants a
	 * target prompt sets the flag after this call, as useSlot does.
	 */
	public void setMessage(String msg) {
		messageSet = true;
		message = msg;
		messageShowStep = 0;
		messageSpellTypePosition = false;
	}
	
	/**
	 * The checks run in order: a slot whose spell awaits a target cancels the targeting, a slot
	 * whose spell is being cast stops the cast, and otherwise the spell is cast if it is off
	 * cooldown and affordable. A spell on cooldown does nothing and shows no message. The item
	 * branch runs independently after the spell branch.
	 */
	public void useSlot(int i) {
		if (!player.isDead()) {
			if (slots[i].spell != null) {
				
				if (player.getSpellForPosition() != null && player.getSpellForPosition() == slots[i].spell) {
					player.clearSpellForPosition();
					clearMessageTypePositionMessage();
				} else if (player.isCasting() && player.getCastedSpell() == slots[i].spell) {
					player.stopCasting();
					clearMessageTypePositionMessage();
				} else {
			
					// check whether not on cooldown
					if (!slots[i].spell.isOnCooldown(engineControls)) {
						// check if there is enough mana
						if (player.getHero().getMana() >= slots[i].spell.getManaCost()) {
							player.castSpell(slots[i].spell);
							// The flag is set after setMessage because setMessage resets it to
							// false.
							if (slots[i].spell.getType() == Type.POSITION) {
								setMessage("Choose a target for " + slots[i].spell.getName());
								messageSpellTypePosition = true;
							}
							
							// Sends an analytics event with the spell name as label and its mana
							// cost as value.
							GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Spell Casted", slots[i].spell.getName(), slots[i].spell.getManaCost());
							
						} else {
							setMessage("You need " + slots[i].spell.getManaCost() + " mana for this spell.");
							highlightMana = true;
							// Shows the mana number in red for 60 frames.
							highlightManaTimeLeft = 60;
						}
					}
				}
				
			}
			if (slots[i].item != null) {
				Usable item = slots[i].item;
				item.use(player.getHero());
				GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Item Used", item.getName(), 0L);
				// When removeFromStack returns false, the item leaves the inventory and the slot
				// is emptied; otherwise the slot keeps the same object.
				if (!item.removeFromStack()) {
					// remove from inventory
					player.getInventory().removeItem(item);
					slots[i].item = null;
				}
			}
		}
	}
	
	/**
	 * Always five entries after construction; the index equals the key number minus one.
	 */
	private ActionBarSlot[] slots;
	

	
	@Override
	public void renderUI() {
		
		// The mana highlight counts down even while the bar is hidden.
		if (highlightMana) {
			highlightManaTimeLeft--;
			if (highlightManaTimeLeft <= 0) {
				highlightMana = false;
			}
		}
				
		if (visible) {
			
			int actionBarTopLeftX = this.getWindowTopLeftX();
			int actionBarTopLeftY = this.getWindowTopLeftY();
			
			Hero hero = player.getHero();
			
			int extra = barOffsetX * sizeScale;
			
			// The frame is drawn barOffsetX scaled pixels right of the window origin.
			RenderUtils.blit(textureActionBar, actionBarTopLeftX + extra, actionBarTopLeftY, 124 * sizeScale, 33 * sizeScale, 0, false);
			
			// A negative fraction is clamped to zero so the fill height cannot be negative.
			float percentualHealth = hero.getPercentualHealth();
			if (percentualHealth < 0) {
				percentualHealth = 0;
			}
			
			TextureRegion bar = DrawableData.textureAtlas.findRegion("gui/gui-actionbar");
			
			// Health fill taken from a 14-wide column at region x+125; its height is 30 times the
			// fraction, and it is shifted by 30*(1-fraction) so it sits at one end of the column.
			// For example, at half health with scale 3 it is 45 pixels tall and starts 45 pixels
			// in.
			DrawableData.spriteBatch.draw(bar.getTexture(), 
					actionBarTopLeftX + extra + 2 * sizeScale, 
					actionBarTopLeftY + 2 * sizeScale + 30 * (1 - percentualHealth) * sizeScale,
					0f, 
					0f, 
					14 * sizeScale, 
					30 * percentualHealth * sizeScale, 
					1f, 
					1f, 
					0f, 
					bar.getRegionX() + 125, 
					bar.getRegionY(), 
					14, 
					(int) (30 * percentualHealth), 
					false, 
					true);

			// Same scheme as health, using the column at +140 and drawn at bar x 108.
			float percentualMana = hero.getPercentualMana();
			if (percentualMana < 0) {
				percentualMana = 0;
			}
			DrawableData.spriteBatch.draw(bar.getTexture(), 
					actionBarTopLeftX + extra + 108 * sizeScale, 
					actionBarTopLeftY + 2 * sizeScale + 30 * (1 - percentualMana) * sizeScale,
					0f, 
					0f, 
					14 * sizeScale, 
					30 * percentualMana * sizeScale, 
					1f, 
					1f, 
					0f, 
					bar.getRegionX() + 140, 
					bar.getRegionY(), 
					14, 
					(int) (30 * percentualMana), 
					false, 
					true);

			
			// Experience strip read from region y+34, 88 times the fraction wide; for example, 0.5
			// reads 44 source pixels and stretches them by sizeScale.
			float percentualExperience = hero.getPercentualExperience();
			if (percentualExperience < 0) {
				percentualExperience = 0;
			}
			DrawableData.spriteBatch.draw(bar.getTexture(), 
					actionBarTopLeftX + extra + 18 * sizeScale, 
					actionBarTopLeftY + 10 * sizeScale,
					0f, 
					0f, 
					88 * percentualExperience * sizeScale, 
					4 * sizeScale, 
					1f, 
					1f, 
					0f, 
					bar.getRegionX(), 
					bar.getRegionY() + 34, 
					(int) (88 * percentualExperience), 
					4, 
					false, 
					true);
			
			// The experience text uses the small font scale, then the regular scale is restored
			// for the numbers that follow.
			DrawableData.font.getData().setScale(getSmallFontScale());
			RenderUtils.blitText(statsPack.getCurrentExperience() + "/" + statsPack.getRequiredExperience(), actionBarTopLeftX + extra + 62 * sizeScale, actionBarTopLeftY + 12 * sizeScale, TextAlligment.MIDDLE, TextAlligment.MIDDLE);
			DrawableData.font.getData().setScale(getFontScale());
		
			
			RenderUtils.blitText(hero.getHealth() + "", actionBarTopLeftX + extra + 9 * sizeScale, actionBarTopLeftY + (windowSizeY - 2) * sizeScale, TextAlligment.MIDDLE, TextAlligment.TOP);
			RenderUtils.blitText(hero.getMana() + "", actionBarTopLeftX + extra + 115 * sizeScale, actionBarTopLeftY + (windowSizeY - 2) * sizeScale, highlightMana ? Color.RED : Color.WHITE, TextAlligment.MIDDLE, TextAlligment.TOP);
			
			for (int i = 0; i < slots.length; i++) {
				// The scale is reset for every slot because the cast-time label below switches to
				// the small scale.
				DrawableData.font.getData().setScale(getFontScale());
				slots[i].render();
				
				if (slots[i].spell != null) {
					Color spellCostColor = ActionBar.SPELL_COST_COLOR;
					// The slot being cast gets the red overlay and skips the mana check, so its
					// cost label stays in the normal color.
					if (player.getCastedSpell() == slots[i].spell) {
						slots[i].casting();
					} else {
						if (slots[i].spell.getManaCost() > player.getHero().getMana()) {
							slots[i].noMana();
							spellCostColor = Color.RED;
						}					
					}
					// Each label is drawn twice, first in black one pixel off and then in color,
					// giving a drop shadow.
					RenderUtils.blitText("-" + slots[i].spell.getManaCost(), actionBarTopLeftX + (slots[i].posx + 15) * sizeScale + 1, actionBarTopLeftY + (slots[i].posy + 15) * sizeScale + 1, Color.BLACK, TextAlligment.LEFT, TextAlligment.TOP);
					RenderUtils.blitText("-" + slots[i].spell.getManaCost(), actionBarTopLeftX + (slots[i].posx + 15) * sizeScale, actionBarTopLeftY + (slots[i].posy + 15) * sizeScale, spellCostColor, TextAlligment.LEFT, TextAlligment.TOP);
					if (!slots[i].spell.isOnCooldown(engineControls) && slots[i].spell.getCastTime() > 0) {
						DrawableData.font.getData().setScale(getSmallFontScale());
						// Cast time divided by one plus cast speed and then by 60 to get seconds;
						// for example, 90 at 50% cast speed gives 90/1.5/60 = 1.0s.
						String castTime = String.format("%.1fs", slots[i].spell.getCastTime() / (1f + hero.getPercentualCastSpeed()) / 60);
						RenderUtils.blitText(castTime, 1 + actionBarTopLeftX +  (slots[i].posx + 1) * sizeScale, 1 + actionBarTopLeftY + (slots[i].posy + 1) * sizeScale, Color.BLACK, TextAlligment.RIGHT, TextAlligment.BOTTOM);
						RenderUtils.blitText(castTime, actionBarTopLeftX +  (slots[i].posx + 1) * sizeScale, actionBarTopLeftY + (slots[i].posy + 1) * sizeScale, Color.WHITE, TextAlligment.RIGHT, TextAlligment.BOTTOM);
					}
				} else if (slots[i].item != null) {
					int itemCount = slots[i].item.getCount();
					RenderUtils.blitText(itemCount + "x", actionBarTopLeftX + (slots[i].posx + 15) * sizeScale + 1, actionBarTopLeftY + (slots[i].posy + 15) * sizeScale + 1, Color.BLACK, TextAlligment.LEFT, TextAlligment.TOP);
					RenderUtils.blitText(itemCount + "x", actionBarTopLeftX + (slots[i].posx + 15) * sizeScale, actionBarTopLeftY + (slots[i].posy + 15) * sizeScale, Color.WHITE, TextAlligment.LEFT, TextAlligment.TOP);
					
				} else {
					// An empty slot shows the number key that uses it.
					RenderUtils.blitText((i+1) + "", actionBarTopLeftX + (slots[i].posx + 15) * sizeScale, actionBarTopLeftY + (slots[i].posy + 15) * sizeScale, TextAlligment.LEFT, TextAlligment.TOP);
				}
			}
			
			DrawableData.font.getData().setScale(getFontScale());
			// Buffs are laid out in a row starting 19 scaled pixels into the bar.
			float buffsOffset = actionBarTopLeftX + extra + 19 * sizeScale;
			
			for (Buff buff: hero.getBuffs().values()) {
				
				if (buff != null) {

					// Each buff column is as wide as its name's layout, but at least 8 scaled
					// pixels; the icon is centered in the column, and the next column starts 2
					// scaled pixels later.
					RenderUtils.GL.setText(DrawableData.font, buff.getName());
					float width = RenderUtils.GL.width;
					if (width < sizeScale * 8) {
						width = sizeScale * 8;
					}
					
					RenderUtils.blitText(buff.getName(), (int) (width / 2 + buffsOffset), actionBarTopLeftY - 3 * sizeScale, Color.WHITE, TextAlligment.MIDDLE, TextAlligment.TOP);
					
					RenderUtils.blit(buff.getIcon(), width / 2 + buffsOffset - 4 * sizeScale, actionBarTopLeftY - 1 * sizeScale, sizeScale * 8, sizeScale * 8, 0, false);
					
					
					// Covers the part of the icon given by getPercentualDone with translucent
					// black, then resets the batch color.
					DrawableData.spriteBatch.setColor(1, 1, 1, 0.3f);
					float percent = buff.getPercentualDone();
					int height = (int) (sizeScale * 8 * percent);
					RenderUtils.blit(DrawableData.textureAtlas.findRegion("solid-black"), width / 2 + buffsOffset - 4 * sizeScale, actionBarTopLeftY - 1 * sizeScale, sizeScale * 8, height, 0, 0, 1, 1, 0, false);

					DrawableData.spriteBatch.setColor(1, 1, 1, 1);

					buffsOffset += 2 * sizeScale + width;
				}
			}
			
			// Buttons are drawn after the buffs, so they appear on top of them.
			handler.render();
					
			if (messageSet) {
				
				DrawableData.font.getData().setScale(getFontScale());

				// fade out during the last third of the display time
				float alpha = (messageShowStep >= MESSAGE_TIME * 2 / 3) ? (1 - (messageShowStep - MESSAGE_TIME * 2 / 3) / ((float) (MESSAGE_TIME / 3))) : 1;
				
				tmpColor.set(1, 1, 1, alpha);
				// The message is centered on the whole window, not on the bar frame.
				RenderUtils.blitText(message, windowSizeX * sizeScale / 2 + actionBarTopLeftX, actionBarTopLeftY - 9 * sizeScale, tmpColor, TextAlligment.MIDDLE, TextAlligment.TOP);

				// Steps advance only while the bar is visible, so hiding it pauses the message
				// timer.
				messageShowStep++;
				if (messageShowStep >= MESSAGE_TIME) {
					messageSet = false;
				}
			}
		}
	}

	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);
		// Showing the bar relinks slot items; hiding it clears the button handler's mouse state.
		if (visible) {
			// check whether we have an item, but is not in actionbar
			checkActionbarItems();
		} else {
			handler.clearMouse();
		}
	}
	
	/**
	 * A 15x15 button that can pulse in brightness while highlighted and is otherwise tinted light
	 * gray unless clicked.
	 */
	private static class MenuButton extends GameButton {

		private boolean highlighted = false;
		private ManagedRegion up;
		private ManagedRegion down;
		private int step;

		public MenuButton(UIWindow parent, int x, int y, ManagedRegion up, ManagedRegion down, String text, ButtonCallback callback) {
			super(parent, x, y, 15, 15, text, callback);

			this.up = up;
			this.down = down;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionDown() {
			return down;
		}

		@Override
		protected ManagedRegion getButtonManagedRegionUp() {
			return up;
		}

		@Override
		public void render() {

			if (highlighted && !clicked) {
				// The pulse repeats every 60 steps: the gray rises from 0.5 to about 0.98 over
				// steps 0 to 29, then falls from 1.0 to about 0.52; for example, step 45 gives 0.5
				// + (1 - 0.75) = 0.75.
				int step = this.step % 60;
				float color = 5f * step / 300f;
				if (step < 30) {
					DrawableData.spriteBatch.setColor(0.5f + color, 0.5f + color, 0.5f + color, 1);
				} else {
					color = 1 - color;
					DrawableData.spriteBatch.setColor(0.5f + color, 0.5f + color, 0.5f + color, 1);
				}
			} else if (!clicked) {
				DrawableData.spriteBatch.setColor(0.8f, 0.8f, 0.8f, 1f);
			}
			super.render();

			// Resets the batch to white so later sprites are not tinted.
			DrawableData.spriteBatch.setColor(Color.WHITE);
			
		}
		
		/**
		 * The step is always stored, even when the flag does not change, because it drives the
		 * pulse phase.
		 */
		public void setHighlighted(boolean highlighted, int step) {
			if (highlighted == this.highlighted) {
				// do nothing
			} else {
				this.highlighted = highlighted;
			}
			this.step = step;
		}
	}
	
	/**
	 * Shared by all three buttons so they pulse together; with nothing highlighted it is held at
	 * 18, where the pulse gray 0.5 + 18/60 = 0.8 equals the plain tint.
	 */
	private int highlightStep = 0;
	
	@Override
	public void tick() {
		
		if (visible) {
			
			boolean highlightCharacter = player.isNewLevel();
			boolean highlightItems = player.isNewItem();
			boolean highlightPortal = player.highlightPortal();
			
			if (highlightItems || highlightCharacter || highlightPortal) {
				highlightStep++;
			} else {
				highlightStep = 18;
			}
			
			characterButton.setHighlighted(highlightCharacter, this.highlightStep);
			inventoryButton.setHighlighted(highlightItems, this.highlightStep);
			
			if (backToBaseButton != null) {
				backToBaseButton.setHighlighted(highlightPortal, this.highlightStep);
			}
			
			if (player.isCasting()) {
				// Any message, including a target prompt, is dropped on every tick while the
				// player is casting.
				messageSet = false;
			}
			
		}
		
	}


	@Override
	public void dispose() {
		// Removes the processor added by setInputHandler; the static textures are not touched
		// here.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}


	/**
	 * Spells are saved by fully qualified class name, which the constructor passes to the spells
	 * pack's getSpell, and items by their inventory grid position.
	 */
	public PersistenceData getPersistenceData() {
		PersistenceData data = new PersistenceData();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].spell != null) {
				data.slots[i].spell = slots[i].spell.getClass().getName();
			}
			if (slots[i].item != null) {
				data.slots[i].item = true;
				data.slots[i].x = player.getInventory().getItemX(slots[i].item);
				data.slots[i].y = player.getInventory().getItemY(slots[i].item);
			}
		}
		return data;
	}
	
	public static class PersistentSlot {
		/**
		 * x and y are meaningful only when item is true.
		 */
		public int x, y; // used only for inventory item
		public String spell = null;
		public boolean item = false;
	}
	
	public static class PersistenceData {
		/**
		 * Always five non-null entries, matching the bar's slots index for index.
		 */
		PersistentSlot slots[] = new PersistentSlot[5];

		public PersistenceData() {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = new PersistentSlot();
			}
		}
		
	}


}
