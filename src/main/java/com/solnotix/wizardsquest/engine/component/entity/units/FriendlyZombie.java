/*
 * A friendly melee unit with no loot: it joins its master's team and trails the master through a
 * FollowerBehaviour. When the master is a Unit, the zombie installs its own action listener, and
 * every damage report goes to the master's listener as follower damage. Interacting with it makes
 * it shout one random phrase, and it replaces its earlier shout if one is still showing. When it
 * is removed, it plays a sound and spawns a death particle.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Monster;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.FollowerBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class FriendlyZombie extends Monster.Melee {

	public static final Vector2 SIZE = new Vector2(1f,1f);
	
	public static final int HEALTH = 25;
	
	/**
	 * Evaluates to about 0.0167, which makes the zombie slower than the goblin units, whose speed
	 * is 0.025.
	 */
	public static final float SPEED = (1f/60f)*1f;
	
	public static final float ATTACK_DAMAGE = 2.5f;
		
	public static final float ATTACK_RANGE = 1f;
	
	public static final int ATTACK_STEP = 5;
	
	public static final int ATTACK_COOLDOWN = 40; 
	
	protected static final String textureName = "units/unit-zombie";
	
	/**
	 * The walk strip starts at 34 = 0 + 2×17, right after the two 17-pixel stand frames. The
	 * attack strip starts at 102 = 34 + 4×17, right after the four walk frames.
	 */
	protected static ManagedRegion[][] stand = Animation.cutAnimation3way(textureName, 0,17,17,2);
	
	protected static ManagedRegion[][] walk = Animation.cutAnimation3way(textureName, 34,17,17,4);
	
	protected static ManagedRegion[][] attack = Animation.cutAnimation3way(textureName, 102, 17, 17,4);
	
	protected YellText currentYell = null;
	
	/**
	 * Shout lines for interact(). The random index below is worked out from this array's length,
	 * so lines can be added or removed freely.
	 */
	protected String[] texts = new String[]{"Urrgh.","Whaat?","Crush!"};
	
	public FriendlyZombie(Vector2 position,  Attackable master, int level, Engine.Controls controls) {
		// The team is read from the master once, here, so the zombie does not follow any later
		// change to the master's team.
		super(position, SIZE, master.getTeam() , new EmptyLoot(), controls,
				new Monster.MonsterStats(level, HEALTH, ATTACK_DAMAGE, SPEED, ATTACK_DAMAGE, ATTACK_RANGE , ATTACK_STEP, ATTACK_COOLDOWN)
				, new FollowerBehaviour(master));
		// If the master is not a Unit, this constructor installs no listener at all.
		if(master instanceof Unit){
			// all damage dealt by the zombie is reported to the master as follower damage
			final Unit.ActionListener listener = ((Unit) master).getActionListener();
			setActionListener(new Unit.ActionListener() {
				
				@Override
				public void damageDealtSpell(int damage, boolean criticaleffect, Attackable target) {
					listener.damageDealtFollower(damage,criticaleffect, target);					
				}
				
				@Override
				public void damageDealtFollower(int damage, boolean criticaleffect, Attackable target) {
					listener.damageDealtFollower(damage,criticaleffect, target);
				}
				
				@Override
				public void damageDealtEnchant(int damage, boolean criticaleffect, Attackable target) {
					listener.damageDealtFollower(damage,criticaleffect, target);					
				}
				
				// Damage the zombie takes is not passed on to the master, and neither are cast-bar
				// or out-of-range events.
				@Override
				public void damageRecieved(int damage, boolean criticaleffect, Attackable opponent) {
				}
				
				@Override
				public void damageDealtAttack(int damage, boolean criticaleffect, Attackable target) {
					listener.damageDealtFollower(damage,criticaleffect, target);					
				}
				
				@Override
				public void spellOutOfRangeFailed() {					
				}
				
				@Override
				public void resetCastBar() {
				}
			});
		}
	}

	@Override
	protected ManagedRegion[][] getStandAnimation() {
	
		return stand;
	}

	@Override
	protected ManagedRegion[][] getWalkAnimation() {
		
		return walk;
	}

	@Override
	protected ManagedRegion[][] getAttackAnimation() {
		
		return attack;
	}

	@Override
	protected ManagedRegion[][] getCastingAnimation() {
	
		return attack;
	}

	@Override
	public String getName() {		
		return "Friendly Zombie " + super.getName();
	}

	@Override
	protected void doAttack(int damage, Attackable target){
		super.doAttack(damage, target);
		SoundData.playSound("eat", 0.5f);
	}
	@Override
	public void onRemove() {		
		super.onRemove();
		SoundData.playSound("bones", 0.25f);
		engineControls.addEntity(Particle.DEATH_ZOMBIE.get(position, 1f, engineControls));
	}

	@Override
	public void interact() {
		super.interact();
		// Destroying the previous shout first means this zombie shows at most one shout at a time.
		if(currentYell != null){
			currentYell.destroy();			
		}
		Vector3 position = new Vector3(); 
		Vector2 poss = getPosition();
		// If there is no position, no new shout is made, but the old one has already been
		// destroyed.
		if(poss != null){
			// Maps the 2D position onto the x/z plane, one unit toward lower z. For example, a
			// position of (4, 6) gives (4, 0, 5).
			position.set(poss.x, 0f, poss.y-1f);					
			// MathUtils.random(int) includes its upper bound, so random(2) picks index 0, 1 or 2
			// of the three lines.
			currentYell = new YellText(engineControls, position, texts[MathUtils.random(texts.length-1)],  Color.WHITE);
			engineControls.getPlayer().getTextEffectManager().addTextEffect(
						currentYell);
		}
		
	}
}
