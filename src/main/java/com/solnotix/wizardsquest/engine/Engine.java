/*
 * Runs one game level: owns a perspective camera, a DecalBatch and the level, entity and player
 * managers, and drives them through tick for logic and render for drawing. create builds the
 * managers, loading the level and its collision map from PersistentData's current level only on
 * the first call and reloading the existing entity manager and player afterwards. The inner
 * Controls class is the handle passed to the level, entities and player, giving them camera
 * helpers, decal factories, lighting state and screen changes. A reload request only sets a flag,
 * which tick acts on after the frame's updates by switching to a new screen.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.component.EntityManager;
import com.solnotix.wizardsquest.engine.component.LevelManager;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.screens.WonGameScreen;

import java.util.Comparator;

public class Engine implements Disposable {

    public static final Color DEFAULT_COLOR = new Color(0.9F, 0.9F, 0.9F, 1.0F);

	private boolean reload = false;
	private boolean gamePaused = false;

	private LevelManager levelManager;
	private EntityManager entityManager;
	private Player player;

	private Level levelData;

	private CollisionMap collisionMap;

	private DecalBatch normalDecalBatch;

	private Color lightColor = DEFAULT_COLOR;
	/**
	 * Starts below normalLightIntensity; only the end of a level-up effect sets it to the 0.04
	 * normal value.
	 */
	private float lightIntensity = 0.03f;
	private boolean levelupEffect = false;
	private boolean levelupLowering = true;
	private final float normalLightIntensity = 0.04F;
	private final float levelupIntensity = 0.005F;

	private Screen owner;
	private MainApplicationListener.Controls mainControls;

	private PerspectiveCamera camera;
	private final Vector3 intersection = new Vector3();
	/**
	 * The ground plane y = 0 (normal +Y through the origin); camera rays are intersected with it
	 * to find the ground point in view.
	 */
	private final Plane plane = new Plane(new Vector3(0,1,0), 0);
	private Ray ray = new Ray(new Vector3(), new Vector3());
	private Vector3 lookAt = new Vector3();

	public Engine(Screen owner, MainApplicationListener.Controls mainControls) {
		this.owner = owner;
		this.mainControls = mainControls;

		// Despite the names these are the screen width and height in pixels, used as the camera
		// viewport size.
		float aspect = Gdx.graphics.getWidth();
		float aspect1 = Gdx.graphics.getHeight();
		camera = new PerspectiveCamera(67, aspect, aspect1);
		camera.near = 1f;
		camera.far = 100f;
		// 6.67 units up and 2 back along z, aimed at the origin, giving a steep top-down view of
		// the x-z ground.
		camera.position.set(0f, 6.666667f, 2f);
		camera.lookAt(0f, 0f, 0f);
	}

	public void create() {
	    // Decals below 0.1 (flat ones, see createFlatDecal) or above 1 are sorted by height,
	    // others by z; a flat decal at y 0.05 against a standing one at 0.2 gives signum(-0.15) =
	    // -1, and two standing decals at z 3 and 5 also give -1.
	    normalDecalBatch = new DecalBatch(new CameraGroupStrategy(camera, new Comparator<Decal>() {
		    public int compare(Decal decal1, Decal decal2) {
			    if((decal1.getPosition().y < 0.1f || decal2.getPosition().y < 0.1f) || (decal1.getPosition().y > 1f || decal2.getPosition().y > 1f)) {
				    return (int) Math.signum(decal1.getPosition().y - decal2.getPosition().y);
			    } else {
				    return (int) Math.signum(decal1.getPosition().z - decal2.getPosition().z);
			    }

		    }
	    }));

		// Level and collision map are built only on the first create of this Engine; later calls
		// reuse them. The file is data/level/ plus the saved currentLevel.
		if(levelData == null) {
			levelData = new Level(Gdx.files.internal("data/level/" + PersistentData.get().currentLevel), new Controls());
		    collisionMap = levelData.buildCollisionMap();
		}

		// The LevelManager is recreated on every create, while an existing entity manager and
		// player are reloaded instead of replaced.
		levelManager = new LevelManager(levelData, new Controls());
		if(entityManager == null) {
		    entityManager = new EntityManager(new Controls());

			entityManager.loadFromLevel(levelData);
		} else {
			entityManager.reload();
		}

		if(player == null) {
			player = new Player(new Controls());
		} else {
			player.reload();
		}
	}

	public void dispose() {
		// Requires create to have run, since the managers and the batch are made there.
		levelManager.dispose();
		entityManager.dispose();
		player.dispose();

		normalDecalBatch.dispose();
	}

	public void reload() {
		reload = true;
	}

	public void render() {
		// The level-up effect dims the light by 0.002625 per render call until it reaches 0.005,
		// then raises it by 0.000875 per call back to 0.04; from 0.04 that is 14 steps down to
		// 0.00325 and 42 steps up, after which the player is notified.
		if(levelupEffect) {
			if(levelupLowering) {
				lightIntensity -= 3 * 0.000875f;
				if(lightIntensity <= levelupIntensity) {
					levelupLowering = false;
				}
			} else {
				lightIntensity += 0.000875f;
				if(lightIntensity >= normalLightIntensity) {
					lightIntensity = normalLightIntensity;
					levelupLowering = true;
					levelupEffect = false;
					player.onLevelUp();
				}
			}
		}

		camera.update();
		DrawableData.shapeRenderer.setProjectionMatrix(camera.combined);
		// Turns the shape renderer's xy drawing plane onto the x-z ground; identity at the end of
		// render undoes it.
		DrawableData.shapeRenderer.rotate(1, 0, 0, 90f);

		// Depth testing with LEQUAL is on only while the level and entities draw, and is off again
		// before any UI rendering.
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);

		levelManager.render();
		entityManager.render();

		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

		DrawableData.shapeRenderer.identity();
	}

	public void renderUI() {
		player.renderUI();
	}

	public void resize(int width, int height) {
		camera.viewportWidth = width;
		camera.viewportHeight = height;

		player.resize(width, height);
	}

	public void tick() {
		// Pausing stops world updates, but the player's UI keeps ticking so menus still respond.
		if(!gamePaused) {
			levelManager.tick();
			entityManager.tick();
			player.tick();
		}

		player.tickUI();

		// A currentLevel of FINISH leads to the won screen; any other value starts a new game
		// screen for that level.
		if(reload) {
			mainControls.setScreen(PersistentData.get().currentLevel.equals("FINISH") ? new WonGameScreen(mainControls) : new MainGameScreen(mainControls));
			reload = false;
		}
	}

	/**
	 * Inner class so each instance reads the enclosing Engine's fields live, including ones create
	 * assigns after the Controls was made.
	 */
	public class Controls {
		public void addEntity(Entity entity) {
			getEntityManager().addEntity(entity);
		}

		public Decal createDecal(Vector2 position, float width, float height, float tilt, TextureRegion region) {
			// Standing decals need a height of at least 0.1, the threshold the batch comparator
			// uses, and are turned to face along the camera direction.
			if(tilt < 0.1f) throw new IllegalArgumentException("Height lower than 0.1f will not properly render as non-flat!");
			Decal decal = Decal.newDecal(width, height, region, true);
            decal.setPosition(position.x, tilt, position.y);
            decal.lookAt(decal.getPosition().cpy().add(camera.direction), Vector3.Y);

			return decal;
		}

		public Decal createFlatDecal(Vector2 position, float width, float height, float tilt, TextureRegion region) {
			// Flat decals must sit below 0.1 and are laid on the ground by a -90 degree pitch.
			if(tilt >= 0.1f) throw new IllegalArgumentException("Height higher than 0.1f will not properly render as flat!");
			Decal decal = Decal.newDecal(width, height, region, true);
			decal.setPosition(position.x, tilt, position.y);
			decal.setRotation(0, -90, 0f);
			return decal;
		}

		public Decal createDecal(Vector2 position, float width, float height, TextureRegion region) {
			return createDecal(position, width, height, 0.2f, region);
		}

		public Decal createRepeatedRayDecal(Vector2 from, Vector2 to, float width, TextureRegion tr) {
			// The decal spans from to to: from (0,0) to (4,0) gives length 4, rotation 360 - 0 =
			// 360 and a centre at (2, 0.5, 0); the 2D y maps to 3D z.
			Decal decal = Decal.newDecal(from.dst(to), width, tr, true);
			Vector2 dir = to.cpy().sub(from);
			float rotation = 360f - dir.angle();
			dir.scl(0.5f).add(from);
			decal.setPosition(dir.x, 0.5f, dir.y);
			decal.setRotation(rotation, 90f, 0f);
			return decal;
		}

		public void focusCamera(Vector2 target) {
			ray.set(camera.position, camera.direction);
			Intersector.intersectRayPlane(ray, plane, intersection);
			// Moves the camera by (ground point in view minus target) so it then looks at
			// (target.x, 0, target.y) with an unchanged direction; looking at (1,0,3) with target
			// (4,5) shifts the camera by +3 in x and +2 in z.
			camera.position.sub(intersection.sub(target.x, 0, target.y));
		}

		public float getActionBarScale() {
			return PersistentData.get().actionBarScale;
		}

		public PerspectiveCamera getCamera() {
			return camera;
		}

		public Vector3 getCameraLookAt() {
			ray.set(camera.position, camera.direction);
			// Returns the same shared lookAt vector on every call, overwritten each time.
			Intersector.intersectRayPlane(ray, plane, lookAt);
			return lookAt;
		}

		public CollisionMap getCollisionMap() {
			return collisionMap;
		}

	    public DecalBatch getDecalBatch() {
		    return normalDecalBatch;
	    }

		public EntityManager getEntityManager() {
			return entityManager;
		}

		public long getGameTimeSpent() {
			// Returns 0 before the player has been created.
			return player == null ? 0 : player.getGameTimeSpent();
		}

		public InputMultiplexer getInputMultiplexer() {
			return owner.getInputMultiplexer();
		}

		public Level getLevel() {
			return levelData;
		}

		public LevelManager getLevelManager() {
			return levelManager;
		}

		public Color getLightColor() {
			return lightColor;
		}

		public float getLightIntensity() {
			return lightIntensity;
		}

		public MainApplicationListener.Controls getMainControls() {
			return mainControls;
		}

		public int getPersistedHeroLevel() {
			// Level 1 when no stats have been saved yet.
			return PersistentData.get().statsPack == null ? 1 : PersistentData.get().statsPack.getLevel();
		}

		public Player getPlayer() {
			return player;
		}

		public float getTextEffectScale() {
			// Rounds a density-based factor down to a multiple of 0.25: density 2 gives 1.5,
			// density 3 gives 2.0 and density 1.2 gives 4.4 truncated to 4, so 1.0.
			return PersistentData.get().textEffectsScale * (int)(((((DrawableData.getDensity() - 1f) / 2f) + 1f) / 0.25f)) * 0.25f;
		}

		public void goToMainMenu() {
			mainControls.setScreen(new MainMenuScreen(mainControls));
		}

		public void pauseGame(boolean gamePaused) {
			// Engine.this is needed because the parameter has the same name as the field.
			Engine.this.gamePaused = gamePaused;
		}

		public void reload() {
			Engine.this.reload();
		}

		public void setLightColor(Color lightColor) {
			Engine.this.lightColor = lightColor;
		}

		public void startLevelUpEffect() {
			SoundData.playSound("level-up", 0.5f);
			// Only sets the flag; the dim-and-restore cycle and player.onLevelUp then happen
			// across later render calls.
			levelupEffect = true;
		}
	}

}
