package com.solnotix.android.wizardsqueJJ;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's host has no GPU, so libGDX's GL 2.0 check would fail in native EGL code. No GL
 * surface is ever created here, so nothing is drawn and create() is never called.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
