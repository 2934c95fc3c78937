/*
 * Starts the game in a 1024 by 640 desktop window. The controls and the listener are linked to
 * each other before Lwjgl3Application takes over and runs the listener.
 */
package com.solnotix.wizardsquest.platform;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solnotix.google.analytics.WindowsGoogleAnalyticsClient;
import com.solnotix.wizardsquest.MainApplicationListener;

/**
 * Desktop start. Run it with the assets folder as the working directory.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		WindowsPlatformSpecificControls controls = new WindowsPlatformSpecificControls();
		MainApplicationListener listener = new MainApplicationListener(controls, new WindowsGoogleAnalyticsClient());
		// The listener is built with the controls, so the link back from the controls can only be
		// set once the listener exists.
		controls.setMainApplicationListener(listener);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Wizards Quest");
		config.setWindowedMode(1024, 640);
		new Lwjgl3Application(listener, config);
	}
}
