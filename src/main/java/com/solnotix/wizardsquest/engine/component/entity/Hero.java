/*
 * The player-controlled unit. It turns a StatsPack plus buff and equipment percentage modifiers
 * into attack damage, cooldown, speed, maximum health and mana, and periodic regeneration,
 * recomputed in tick. tick also reloads the equipment array from the player's inventory, and
 * getEquipmentPacks loads it if still unset, so equipment-dependent methods see the current gear
 * only after one of those runs. Attacks launch a projectile whose arrival callback deals the
 * damage. Death runs through remove, which sets wasRemoved, then onRemove spawns a death particle
 * that tick and deathParticleFinished poll until it reports done.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.HeroBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.UniversalParticle;
import com.solnotix.wizardsquest.engine.pathfinding.LineWithMapIntersector;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.util.EquipmentWeaponToProjectileMapper;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.InstantRevivedBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class Hero extends Unit {
	// equipment slot indices in drawing order per direction, -1 stands for the hero body
	public static final int[][] EQUIPMENT_RENDER_ORDER = new int[][] { { -1, 3, 1, 2, 0 },
			{ -1, 0, 3, 1, 2 },
			{ -1, 0, 3, 1, 2 },
			{ -1, 3, 1, 2, 0 } };
	/**
	 * Base movement per tick, multiplied in tick by the movement coefficient plus modifiers: 1.0 +
	 * 0.2 gives 1.2 / 24 = 0.05.
	 */
	public static final float SPEED = 1.0f / 24.0f;
	public static final int ATTACK_STEP = 5;
	public static final int CAST_STEP = 7;
	/**
	 * Regeneration is applied once every 60 tick calls, and health regeneration is suppressed for
	 * 300 ticks after any positive hit, while mana still regenerates.
	 */
	public static final int REGEN_STEPS = 60;
	public static final int COMBAT_STEPS = 5 * 60;
	/**
	 * Scaled in attack by the inverse of the summed attack speed: 1.0 + 0.25 gives 40 / 1.25 = 32
	 * ticks.
	 */
	public static final int ATTACK_COOLDOWN = 40;
	public static final int HEALTH = 200;
	public static final float ATTACK_RANGE = 5;
	public static final Vector2 SIZE = new Vector2(1, 1);
	protected static final String TEXTURE_NAME = "units/unit-hero";
	
	/**
	 * One pack per equipment slot index, built in create, so getEquipmentPacks needs the
	 * inventory's equipment array to have at most four entries.
	 */
	protected EquipmentPack[] equipmentPacks;
	/**
	 * Shared with the player's inventory and reassigned every tick, so it is null until tick or
	 * getEquipmentPacks first runs.
	 */
	protected Equipment[] equipment;
	
	/**
	 * Static, so every hero shares these frame tables, indexed first by direction and then by
	 * frame, as in stand[Animation.DOWN][0] and attack[0].length.
	 */
	protected static ManagedRegion[][] stand = Animation.cutHeroAtlasAnimation4way(Hero.TEXTURE_NAME, 0, 17, 17, 2);
	protected static ManagedRegion[][] walk = Animation.cutHeroAtlasAnimation4way(Hero.TEXTURE_NAME, 34, 17, 17, 4);
	protected static ManagedRegion[][] attack = Animation.cutHeroAtlasAnimation4way(Hero.TEXTURE_NAME, 102, 17, 17, 4);
	protected static ManagedRegion[][] cast = Animation.cutHeroAtlasAnimation4way(Hero.TEXTURE_NAME, 170, 17, 17, 4);
	
	protected Interactable targetInteractable;
	/**
	 * The two setters keep targetPosition and targetInteractable mutually exclusive, each clearing
	 * the other.
	 */
	protected Vector2 targetPosition;
	protected int attackCooldown = 0;
	protected int regenTick = 0;
	protected int combatTick = 0;
	/**
	 * Once remove sets this, isDead reports true whatever the health value is.
	 */
	protected boolean wasRemoved = false;
	protected StatsPack statsPack;
	protected UniversalParticle deathParticle;
	protected int mana;
	
	public Hero(Vector2 position, int faction, StatsPack statsPack, Engine.Controls engineControls) {
		super(position,
				Hero.SIZE,
				faction,
				0,
				SPEED,
				new EmptyLoot(),
				new HeroBehaviour(),
				engineControls);
		
		this.statsPack = statsPack;
		this.maxHealth = statsPack.getHitpoints();
		// Health starts at base hitpoints, and tick later recomputes maxHealth with buff and
		// equipment modifiers.
		this.health = this.maxHealth;
		this.mana = statsPack.getMana();
	}
	
	@Override
	public void attack(Attackable target) {
		// Facing is updated on every call, even while the cooldown blocks a new attack.
		direction.set(target.getPosition()).sub(position).nor();
		
		if (attackCooldown == 0) {
			// Base damage scaled by one plus both modifiers and truncated: 20 with 0.1 and 0.15
			// gives 25.
			int damage = (int) (statsPack.getAttackDamage() * (1 + getPercentualModifier(Buff.Stat.ATTACK) + Equipment.getPercentualModifier(equipment, Buff.Stat.ATTACK)));
			// Animation length is ATTACK_STEP times the frame count, 5 × 4 = 20, matching the
			// division by ATTACK_STEP in getDecal.
			setAttack(Hero.ATTACK_STEP * attack[0].length, 3 * Hero.ATTACK_STEP, target, damage);
			attackCooldown = (int) (Hero.ATTACK_COOLDOWN * (1.0f / (statsPack.getAttackSpeedCoefficient() + getPercentualModifier(Buff.Stat.ATTACK_SPEED) + Equipment.getPercentualModifier(equipment, Buff.Stat.ATTACK_SPEED))));
		}
	}
	
	@Override
	public void changeMana(int delta) {
		// Dead heroes ignore changes, and this clamps to base mana, whereas tick clamps to the
		// buffed maximum.
		if (!isDead()) {
			mana += delta;
			if (mana > statsPack.getMana()) {
				mana = statsPack.getMana();
			}
			if (mana < 0) {
				mana = 0;
			}
		}
	}
	
	@Override
	public void create() {
		decal = engineControls.createDecal(position, size.x, size.y, stand[Animation.DOWN][0]);
		
		// Each pack gets its own decal over an empty TextureRegion, which getEquipmentPacks fills
		// in later.
		equipmentPacks = new EquipmentPack[4];
		for (int i = 0; i < equipmentPacks.length; ++i) {
			equipmentPacks[i] = new EquipmentPack();
			equipmentPacks[i].decal = engineControls.createDecal(position, size.x, size.y, equipmentPacks[i].texture);
		}
	}
	
	/**
	 * With no particle, this returns false before removal and true after it, since tick drops the
	 * reference once the particle finishes. Otherwise it asks the particle itself.
	 */
	public boolean deathParticleFinished() {
		if (wasRemoved) {
			if (deathParticle == null) {
				return true;
			}
		} else {
			if (deathParticle == null) {
				return false;
			}
		}
		
		return deathParticle.remove();
	}
	
	@Override
	public void debugRender() {
		DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
		
		// bounds around the position
		DrawableData.shapeRenderer.rect(position.x - size.x / 2, position.y - size.y / 2, size.x, size.y);
		
		DrawableData.shapeRenderer.line(position.x, position.y, position.x + direction.x, position.y + direction.y);
		
		if (path != null) {
			DrawableData.shapeRenderer.setColor(0, 1, 1, 1);
			for (Vector2 point : path) {
				DrawableData.shapeRenderer.circle(point.x, point.y, 0.25f, 10);
			}
		}
		
		DrawableData.shapeRenderer.end();
	}
	
	@Override
	protected void doAttack(final int damage, final Attackable target) {
		if (!target.isDead()) {
			SoundData.playSound("spell", 0.25f);
			// The weapon's texture name picks the projectile kind, and "none" is passed when the
			// weapon slot is empty.
			String equipId = equipment[Equipment.Slot.WEAPON.getIndex()] != null ? equipment[Equipment.Slot.WEAPON.getIndex()].getEquipTextureName() : "none";
			engineControls.addEntity(EquipmentWeaponToProjectileMapper.getProjectileForWeapon(
					equipId,
					target.getPosition(),
					position.cpy(),
					1.0f / 12.0f,
					0.5f,
					engineControls,
					new Projectile.Callback() {
						@Override
						public void onProjectileArrived(Vector2 position) {
							// Damage lands only on arrival, so the target may already be dead. The
							// raw damage, whether dealt was negative, and the target's death state
							// go to the equipment hooks.
							int dealt = dealDamageTo(damage, target, DamageSource.ATTACK, true);
							Equipment.onAttack(equipment, Hero.this, target, damage, dealt < 0, target.isDead());
						}
						
						// A crashed projectile deals nothing.
						@Override
						public void onProjectileCrashed(Vector2 position) {}
					}));
		}
	}
	
	@Override
	public Decal getDecal() {
		ManagedRegion[][] animUsed;
		int animStep;
		// Walk and stand frames advance every 20 steps, cast every 7 and attack every 5, so a
		// walking animationStep of 45 gives frame 2.
		if (currentAction == Action.WALK || currentAction == Action.STAND) {
			animUsed = currentAction == Action.WALK ? walk : stand;
			animStep = animationStep / (Hero.ATTACK_STEP * 4);
		} else if (currentAction == Action.CAST) {
			animUsed = cast;
			animStep = animationStep / Hero.CAST_STEP;
		} else {
			animUsed = attack;
			animStep = animationStep / Hero.ATTACK_STEP;
		}
		
		decal.setTextureRegion(Animation.getTexture(animUsed, direction, animStep));
		// The decal's height is kept while the ground position maps x to x and y to z.
		decal.setPosition(position.x, decal.getY(), position.y);
		
		return decal;
	}
	
	public int getDirectionIndex() {
		return Animation.getDirectionIndex(direction);
	}
	
	@Override
	public Engine.Controls getEngineControls() {
		return engineControls;
	}
	
	public EquipmentPack[] getEquipmentPacks() {
		if (equipment == null) {
			// Loads the equipment when this is called before the first tick.
			equipment = engineControls.getPlayer().getInventory().getEquipment();
		}
		TextureRegion baseReg = decal.getTextureRegion();
		TextureRegion heroReg = DrawableData.heroEquipTextureAtlas.findRegion(Hero.TEXTURE_NAME);
		
		// Offset of the current body frame inside the hero region. Each equipment region is cut at
		// the same offset and 16×16 size, so its frame matches the body's pose and direction.
		int offX = baseReg.getRegionX() - heroReg.getRegionX();
		int offY = baseReg.getRegionY() - heroReg.getRegionY();
		
		for (int i = 0; i < equipment.length; ++i) {
			// slots 0 and 1 are hidden while casting
			if (equipment[i] != null && (!isCasting() || (i != 0 && i != 1))) {
				equipmentPacks[i].use = true;
				equipmentPacks[i].texture.setRegion(DrawableData.heroEquipTextureAtlas.findRegion(equipment[i].getEquipTextureName()),
						offX,
						offY,
						16,
						16);
				equipmentPacks[i].decal.setTextureRegion(equipmentPacks[i].texture);
				equipmentPacks[i].decal.setPosition(position.x, decal.getY(), position.y);
			} else {
				equipmentPacks[i].use = false;
			}
		}
		
		return equipmentPacks;
	}
	
	@Override
	public int getHit(int damage, boolean isCrit, Attackable attacker) {
		// Being hit with no current target makes the attacker the target.
		if (targetPosition == null && targetInteractable == null && attacker != null) {
			setTargetInteractable(attacker);
		}
		
		// Equipment hooks receive the damage before defense reduces it.
		Equipment.onGetHit(equipment, this, attacker, damage);
		
		float modifier = 1;
		// Defense and agility subtract from one: 0.1 + 0.05 + 0.05 gives 0.8, so a 50-point hit
		// becomes 40. A sum above 1 makes the damage negative.
		modifier -= statsPack.getPercentualDefense() + getPercentualModifier(Buff.Stat.AGILITY) + Equipment.getPercentualModifier(equipment, Buff.Stat.AGILITY);
		
		int modifiedDamage = Math.round(damage * modifier);
		if (modifiedDamage > 0) {
			// Only positive damage restarts the 300-tick combat timer that blocks health
			// regeneration.
			combatTick = Hero.COMBAT_STEPS;
		}
		
		return super.getHit(modifiedDamage, isCrit, attacker);
	}
	
	public int getMana() {
		return mana;
	}
	
	public int getMaxMana() {
		return statsPack.getMana();
	}
	
	@Override
	public String getName() {
		return "Hero";
	}
	
	@Override
	public float getPercentualCastSpeed() {
		return super.getPercentualCastSpeed() + statsPack.getPercentualCastSpeed() + Equipment.getPercentualModifier(equipment, Buff.Stat.CAST_SPEED);
	}
	
	@Override
	public float getPercentualCritChance() {
		return super.getPercentualCritChance() + statsPack.getPercentualCritChance();
	}
	
	public float getPercentualExperience() {
		return statsPack.getCurrentExperience() / (float) statsPack.getRequiredExperience();
	}
	
	public float getPercentualMana() {
		// Divides by base mana, so buffed mana can push this above 1.
		return mana / (float) statsPack.getMana();
	}
	
	@Override
	public int getSpellDamage() {
		// Adds half the low attack damage using integer division, so 15 adds 7.
		return super.getSpellDamage() + statsPack.getLowAttackDamage() / 2;
	}
	
	public Interactable getTargetInteractable() {
		return targetInteractable;
	}
	
	public Vector2 getTargetPosition() {
		return targetPosition;
	}
	
	@Override
	public void interact() {
		// no logic for now
	}
	
	@Override
	public boolean isDead() {
		return wasRemoved || super.isDead();
	}
	
	@Override
	public boolean isInRangeForAttack(Attackable target) {
		// Requires both distance within range and a clear line on the collision map. Both
		// positions are copied before the check.
		return position.dst(target.getPosition()) <= Hero.ATTACK_RANGE
				&& LineWithMapIntersector.isInLineOfSight(engineControls.getCollisionMap(), new Vector2(position.x, position.y), new Vector2(target.getPosition().x, target.getPosition().y));
	}
	
	@Override
	public void onCastStarted() {
		SoundData.playSound("cast-start", 0.75f);
	}
	
	@Override
	protected void onDeath() {
		loot.onDeath(engineControls, position, statsPack.getLevel());
	}
	
	public void onInteract() {
		// Plays the attack animation with no target and a damage value of 10.
		setAttack(Hero.ATTACK_STEP * attack[0].length, 3 * Hero.ATTACK_STEP, null, 10);
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		// Spawns the death particle at the hero's position and keeps the reference so its end can
		// be polled.
		deathParticle = Particle.DEATH_HERO_WIZARD.get(position, 1.25f, engineControls);
		engineControls.addEntity(deathParticle);
	}
	
	@Override
	public void onSpellCast() {
		Equipment.onSpellCast(equipment, this);
		// Spell casts reuse the attack animation through onInteract after the equipment hooks run.
		onInteract();
	}
	
	@Override
	public boolean remove() {
		// The engine's removal check marks the hero removed the first time it is dead.
		if (isDead()) {
			wasRemoved = true;
		}
		return isDead();
	}
	
	@Override
	public void render(ShaderProgram spriteShader) {
		if (getTargetPosition() != null || getCastTargetPosition() != null) {
			// Depth testing is off so the markers draw over the scene, and it is turned back on
			// afterwards.
			Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
			
			DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
			if (getTargetPosition() != null) {
				DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
				Vector2 pos = getTargetPosition();
				DrawableData.shapeRenderer.circle(pos.x, pos.y, 0.25f, 25);
			}
			// The cast marker draws only while casting, coloured by the spell being cast.
			if (isCasting() && getCastTargetPosition() != null) {
				DrawableData.shapeRenderer.setColor(getCastedSpell().getCastingOverlayColor());
				Vector2 pos = getCastTargetPosition();
				DrawableData.shapeRenderer.circle(pos.x, pos.y, 0.25f, 25);
			}
			DrawableData.shapeRenderer.end();
			
			Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		}
	}
	
	public void renderCharacter2D(float x, float y, float scale) {
		Equipment[] equipment = engineControls.getPlayer().getInventory().getEquipment();
		// Draws a front-facing figure in the downward render order, where -1 draws the body and
		// other entries draw equipment from that slot if present.
		for (int eId = 0; eId < EQUIPMENT_RENDER_ORDER[Animation.DOWN].length; ++eId) {
			if (EQUIPMENT_RENDER_ORDER[Animation.DOWN][eId] < 0) {
				RenderUtils.blit(stand[Animation.DOWN][0], x, y, scale, scale, 0, true);
			} else if (equipment[EQUIPMENT_RENDER_ORDER[Animation.DOWN][eId]] != null) {
				// The equipment region is cut at row offset Animation.DOWN × 17, the same cell
				// pitch used when cutting the hero animations.
				RenderUtils.blit(
						DrawableData.heroEquipTextureAtlas.findRegion(equipment[EQUIPMENT_RENDER_ORDER[Animation.DOWN][eId]].getEquipTextureName()),
						x,
						y,
						scale,
						scale,
						0f,
						Animation.DOWN * 17,
						16f,
						16f,
						0,
						true);
			}
		}
	}
	
	public void revive() {
		// Restores health to the last maxHealth computed by tick and mana to base mana.
		health = maxHealth;
		mana = statsPack.getMana();
		addBuff(new InstantRevivedBuff());
	}
	
	public void rewardExperience(int amount, Attackable killed) {
		if (hasBuff(ReturningBonusBuff.class)) {
			// The compound assignment truncates back to int: 100 becomes 130, and 7 becomes 9.
			amount *= 1.3f;
		}
		
		GoogleAnalyticsHandler.getClient().trackEvent("Experience", killed.getClass().getSimpleName(), killed.getName(), amount);
		
		// On a level-up, health and mana are refilled from the statsPack values read after the
		// reward, so they use the new level.
		if (statsPack.rewardExperience(amount)) {
			// level up effect
			health = statsPack.getHitpoints();
			mana = statsPack.getMana();
			engineControls.startLevelUpEffect();
		}
	}
	
	public void setCastingOverlayDecal(Decal overlayDecal, TextureRegion overlayTexture) {
		TextureRegion baseReg = decal.getTextureRegion();
		TextureRegion heroReg = DrawableData.heroEquipTextureAtlas.findRegion(Hero.TEXTURE_NAME);
		
		int offX = baseReg.getRegionX() - heroReg.getRegionX();
		int offY = baseReg.getRegionY() - heroReg.getRegionY();
		
		// Same offset scheme as getEquipmentPacks, using the hero's "-cast" region for the
		// overlay.
		overlayTexture.setRegion(DrawableData.heroEquipTextureAtlas.findRegion(Hero.TEXTURE_NAME + "-cast"),
				offX,
				offY,
				16,
				16);
		overlayDecal.setTextureRegion(overlayTexture);
		overlayDecal.setPosition(position.x, decal.getY(), position.y);
	}
	
	public void setHealth(int health) {
		this.health = health;
	}
	
	public void setMana(int mana) {
		this.mana = mana;
	}
	
	public void setTargetInteractable(Interactable targetInteractable) {
		// Choosing an interactable drops any position target, moves the highlight from the old
		// target to the new one, and resets the behaviour's interaction state.
		this.targetPosition = null;
		if (this.targetInteractable != null) {
			this.targetInteractable.dehighlight();
		}
		if (targetInteractable != null) {
			targetInteractable.highlight();
		}
		this.targetInteractable = targetInteractable;
		((HeroBehaviour) behaviour).clearInteracted();
	}
	
	public void setTargetPosition(Vector2 targetPosition) {
		// Unlike setTargetInteractable, this leaves the behaviour's interaction state untouched.
		this.targetPosition = targetPosition;
		if (this.targetInteractable != null) {
			this.targetInteractable.dehighlight();
			this.targetInteractable = null;
		}
	}
	
	@Override
	public void tick() {
		equipment = engineControls.getPlayer().getInventory().getEquipment();
		
		if (combatTick > 0) {
			combatTick--;
		}
		
		regenTick++;
		if (regenTick >= Hero.REGEN_STEPS) {
			regenTick = 0;
			// Mana and health are added unclamped here and capped a few lines below against the
			// buffed maximums.
			mana += statsPack.getManaRegeneration();
			if (combatTick <= 0) {
				health += statsPack.getHitpointRegeneration();
			}
		}
		
		// A hero that cannot move gets zero speed rather than the scaled value.
		speed = Hero.SPEED * (statsPack.getMovementSpeedCoefficient() + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED) + Equipment.getPercentualModifier(equipment, Buff.Stat.MOVEMENT_SPEED));
		if (!canMove()) {
			speed = 0;
		}
		// Buffed maximum: 100 base mana with a 0.2 modifier gives 120, and any excess mana is cut
		// to that.
		int maxMana = (int) (statsPack.getMana() * (1 + getPercentualModifier(Buff.Stat.MANA) + Equipment.getPercentualModifier(equipment, Buff.Stat.MANA)));
		if (mana > maxMana) {
			mana = maxMana;
		}
		
		maxHealth = (int) (statsPack.getHitpoints() * (1 + getPercentualModifier(Buff.Stat.HEALTH) + Equipment.getPercentualModifier(equipment, Buff.Stat.HEALTH)));
		if (health > maxHealth) {
			health = maxHealth;
		}
		
		// Runs after speed and maximums are recomputed, so the base tick uses this tick's values.
		super.tick();
		
		if (attackCooldown > 0) {
			--attackCooldown;
		}
		
		// Drops the particle once it reports done, which lets deathParticleFinished return true
		// after removal.
		if (deathParticle != null) {
			if (deathParticle.remove()) {
				deathParticle = null;
			}
		}
	}
	
	/**
	 * Per-slot drawing state: use tells the renderer whether to draw this slot's decal for the
	 * current frame.
	 */
	public class EquipmentPack {
		public Decal decal;
		public boolean use = false;
		public TextureRegion texture = new TextureRegion();
		
	}
	
}
