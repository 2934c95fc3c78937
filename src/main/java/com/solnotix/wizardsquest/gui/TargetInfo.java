/*
 * Shows the name and health bar of the current target, centred horizontally at a fixed offset
 * scaled by screen density. setInteractable sets the target and makes the window visible or
 * hidden. Each renderUI updates the bar's fill, treating the target as friendly when it is not
 * Attackable or is on the hero's team.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.TargetHealthProgressBar;
import com.solnotix.wizardsquest.util.RenderUtils;

public class TargetInfo extends EngineUIWindow {
	private static final float SCALE_COEF = 4;
	private Interactable interactable;
	private TargetHealthProgressBar progressBar = new TargetHealthProgressBar(this, 0, 0);

	public TargetInfo(final Player player, final Engine.Controls engineControls) {
		super(player, engineControls, 256, 64);
	}

	@Override
	public int getWindowTopLeftX() {
		// Replaces the base centring with a half-width of 32*sizeScale, not half of the 256 window
		// width.
		return Gdx.graphics.getWidth() / 2 - this.sizeScale * 32;
	}

	@Override
	public int getWindowTopLeftY() {
		// Ignores sizeScale: 50 times the density plus 10 pixels, so density 2 gives 110.
		return (int) (50 * Gdx.graphics.getDensity()) + 10;
	}

	@Override
	public void renderUI() {
		// Draws nothing without a target or when the target has no name.
		if (this.visible && this.interactable != null && this.interactable.getName() != null) {
			final int minX = getWindowTopLeftX();
			final int minY = getWindowTopLeftY();
			this.progressBar.render();

			float max = this.interactable.getPercentualHealth();
			// Negative health is clamped to 0, so the bar never gets a negative fill.
			max = max < 0 ? 0 : max;
			final boolean isFriendly =
					this.interactable instanceof Attackable ? ((Attackable) this.interactable).getTeam() == this.engineControls
							.getPlayer().getHero().getTeam() : true;
			this.progressBar.setCompletion(isFriendly, max);
			DrawableData.font.getData().setScale(getFontScale());

			RenderUtils.blitText(this.interactable.getName(), minX + this.sizeScale * 32, minY + this.sizeScale * 8,
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
	}

	public void setInteractable(final Interactable interactable) {

		// Only a new target resets the bar and stops interpolation, so it jumps to the new value
		// instead of animating from the old target's; the same target again leaves the animation
		// running.
		if (interactable != null && this.interactable != interactable) {
			float max = interactable.getPercentualHealth();
			max = max < 0 ? 0 : max;
			final boolean isFriendly =
					interactable instanceof Attackable ? ((Attackable) interactable).getTeam() == this.engineControls
							.getPlayer().getHero().getTeam() : true;
			this.progressBar.setCompletion(isFriendly, max);
			this.progressBar.stopCompletionInterpolation();
		}
		this.interactable = interactable;
		// A null target hides the window.
		if (this.interactable == null) {
			setVisibility(false);
		} else {
			setVisibility(true);
		}
	}

	@Override
	public void tick() {
		if (this.visible) {
		}
	}
}
