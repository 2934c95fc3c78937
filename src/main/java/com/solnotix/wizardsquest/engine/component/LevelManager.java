/*
 * Owns the level meshes and the point-light shader used to draw them; the constructor throws with
 * the shader log when compilation fails. beginShader binds the level texture and sets the
 * projection and light uniforms, render draws every mesh in the grid as triangles between
 * beginShader and endShader, and dispose frees both the meshes and the shader.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.LevelMeshes;

public class LevelManager implements Disposable {

	private final Engine.Controls engineControls;
	private LevelMeshes levelMeshes;
	private final ShaderProgram shader;
	float testAngle = 0;
	
	public LevelManager(Level level, Engine.Controls engineControls) {
		this.engineControls = engineControls;

		this.shader = new ShaderProgram(Gdx.files.internal("data/shaders/pointlight-vs.glsl"), Gdx.files.internal("data/shaders/pointlight-fs.glsl"));
		if (!shader.isCompiled()) {
            throw new RuntimeException(shader.getLog());
        }

		levelMeshes = new LevelMeshes(level);
	}

	/**
	 * Must be paired with endShader. A null model matrix uses the camera matrix as is; otherwise
	 * the camera matrix is copied before multiplying, so the camera keeps its own matrix.
	 */
	public void beginShader(Matrix4 modelM) {
		levelMeshes.getTexturePack().getTexture().bind();

		Vector3 heroLocation = engineControls.getCameraLookAt();

		shader.begin();

		if (modelM == null) {
			shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined);
		} else {
			shader.setUniformMatrix("u_projTrans", engineControls.getCamera().combined.cpy().mul(modelM));
		}
		shader.setUniformf("u_lightIntensity", engineControls.getLightIntensity());		
		// The light sits 4 units above the camera's look-at point, matching the light point used
		// for entity decals.
		shader.setUniformf("u_lightPos", heroLocation.add(0, 4, 0) );			
		shader.setUniformf("u_lightColor", engineControls.getLightColor());
	}

	@Override
	public void dispose() {
		levelMeshes.dispose();
		shader.dispose();
	}

	public void endShader() {
		shader.end();
	}

	public LevelMeshes getLevelMeshes() {
		return levelMeshes;
	}

	public ShaderProgram getShader() {
		return shader;
	}

	public void render() {
		beginShader(null);
		Mesh[][] meshes = levelMeshes.getMeshes();
		// The outer loop takes its length from the first row, so the grid must have at least one
		// row, and every row must be at least that long.
		for (int i = 0; i < meshes[0].length; i++) {
			for (int j = 0; j < meshes.length; j++) {
				meshes[j][i].render(shader, GL20.GL_TRIANGLES);
			}
		}		
		endShader();
	}

	public void tick() {
	}	

}
