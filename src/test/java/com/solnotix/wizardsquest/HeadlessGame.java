package com.solnotix.wizardsquest;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.google.analytics.NullGoogleAnalyticsClient;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.TextEffect;
import com.solnotix.wizardsquest.engine.player.TextEffectManager;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.platform.WindowsPlatformSpecificControls;
import com.solnotix.wizardsquest.screens.Screen;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;

/**
 * Test helper: the game's own MainApplicationListener on libGDX's headless backend, with a GL that
 * draws nothing and reports every shader as compiled, a 1024x640 screen at 60 frames a second, and
 * the shipped assets.
 */
public abstract class HeadlessGame {

	protected static MainApplicationListener listener;
	protected static MainApplicationListener.Controls controls;
	protected static WindowsPlatformSpecificControls platform;

	@BeforeClass
	public static void startGame() {
		if (listener != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 1024; }
			@Override public int getHeight() { return 640; }
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			if ((m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv"))
					&& ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS)) ((IntBuffer) a[2]).put(0, 1);
			Class<?> r = m.getReturnType();
			return r == int.class ? (m.getName().equals("glGetError") ? 0 : 1) : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
		});
		Gdx.files.local("saves").deleteDirectory();
		platform = new WindowsPlatformSpecificControls();
		listener = new MainApplicationListener(platform, new NullGoogleAnalyticsClient());
		platform.setMainApplicationListener(listener);
		listener.create();
		controls = listener.new Controls();
		frames(30);
	}

	/** Runs the game loop for n frames of 1/60 s. */
	protected static void frames(int n) {
		for (int i = 0; i < n; i++) listener.render();
	}

	/** Switches to the screen as the game does and lets the fade finish. */
	protected static <S extends Screen> S show(S screen) {
		controls.setScreen(screen);
		frames(30);
		return screen;
	}

	/** Starts a new game on the level as Play does and hands back the engine's controls. */
	protected static Engine.Controls play(String level) {
		PersistentData.loadNew().currentLevel = level;
		return open(new MainGameScreen(controls));
	}

	/** Shows the game screen as the game does and hands back its engine's controls. */
	protected static Engine.Controls open(MainGameScreen screen) {
		show(screen);
		return HeadlessGame.<Engine>field(screen, "engine").new Controls();
	}

	protected static void click(Screen screen, int x, int y) {
		screen.getInputMultiplexer().touchDown(x, y, 0, 0);
		screen.getInputMultiplexer().touchUp(x, y, 0, 0);
		frames(1);
	}

	/** Touches the window at (x, y) in its own units: its top left plus x, y times its size scale. */
	protected static void click(Engine.Controls c, UIWindow w, int x, int y) {
		int px = w.getWindowTopLeftX() + x * w.getSizeScale(), py = w.getWindowTopLeftY() + y * w.getSizeScale();
		c.getInputMultiplexer().touchDown(px, py, 0, 0);
		c.getInputMultiplexer().touchUp(px, py, 0, 0);
		frames(1);
	}

	/** The value of an object's own private field, e.g. the popup a window has opened. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Taps what the game screen shows at the world point (x, y) on the ground: touchDown/touchUp go
	 * through the screen's input multiplexer, with Gdx.input reporting the pointer there as a
	 * desktop backend does.
	 */
	protected static void tap(Engine.Controls c, float x, float y) {
		Vector3 p = c.getCamera().project(new Vector3(x, 0, y));
		int px = Math.round(p.x), py = Gdx.graphics.getHeight() - Math.round(p.y);
		com.badlogic.gdx.Input input = Gdx.input;
		Gdx.input = new MockInput() {
			@Override public int getX() { return px; }
			@Override public int getY() { return py; }
		};
		c.getInputMultiplexer().touchDown(px, py, 0, 0);
		c.getInputMultiplexer().touchUp(px, py, 0, 0);
		Gdx.input = input;
		frames(1);
	}

	/** The texts floating over the world now (yells, damage numbers). */
	@SuppressWarnings("unchecked")
	protected static List<String> shownTexts(Engine.Controls c) {
		try {
			java.lang.reflect.Field texts = TextEffectManager.class.getDeclaredField("texts");
			java.lang.reflect.Field text = TextEffect.class.getDeclaredField("text");
			texts.setAccessible(true);
			text.setAccessible(true);
			List<String> shown = new ArrayList<>();
			for (TextEffect t : (List<TextEffect>) texts.get(c.getPlayer().getTextEffectManager()))
				if (!t.remove()) shown.add((String) text.get(t));
			return shown;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
