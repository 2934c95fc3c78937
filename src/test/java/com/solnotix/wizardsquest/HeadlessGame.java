package com.solnotix.wizardsquest;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.solnotix.google.analytics.NullGoogleAnalyticsClient;
import com.solnotix.wizardsquest.platform.WindowsPlatformSpecificControls;
import com.solnotix.wizardsquest.screens.Screen;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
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

	protected static void click(Screen screen, int x, int y) {
		screen.getInputMultiplexer().touchDown(x, y, 0, 0);
		screen.getInputMultiplexer().touchUp(x, y, 0, 0);
		frames(1);
	}
}
