/*
 * Base for the activity tests. launch builds a real ScheduleService, registers its binder, runs
 * the activity through its whole setup, and drains the main looper before tests inspect it. Each
 * launch first destroys any earlier activity, and destroy also runs after every test, so at most
 * one activity from this base lives at a time.
 */
package com.solnotix.android.wizardsqueJJ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.android.wizardsqueJJ.notifications.ScheduleService;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the activity with ScheduleService really bound, as on a device. Robolectric's own bind
 * would hand ScheduleClient a null binder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ScheduleService scheduleService;
	protected ActivityController<DungeonMadnessTheWizardsQuest> controller;
	protected DungeonMadnessTheWizardsQuest activity;

	protected PlatformSpecificControls launch() {
		destroy();
		Intent intent = new Intent(app, ScheduleService.class);
		scheduleService = Robolectric.buildService(ScheduleService.class, intent).create().get();
		// This must be registered before setup, because onCreate binds the service. The binder
		// comes from the service's own onBind.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
				scheduleService.onBind(intent));
		controller = Robolectric.buildActivity(DungeonMadnessTheWizardsQuest.class).setup();
		// Drains posted main-looper work, such as handler messages and UI runnables, so the views
		// are settled before they are read.
		idle();
		activity = controller.get();
		// Returns the client held by PlatformSpecificControlsHandler after onCreate.
		return PlatformSpecificControlsHandler.getClient();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The layout holds the game view, then the banner. */
	protected View child(int index) {
		// The first child of the content view is the vertical layout that onCreate passed to
		// setContentView.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	@After
	public void destroy() {
		// controller is null after a destroy, so calling destroy twice, as launch and @After may,
		// does nothing the second time.
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}
}
