/*
 * Loads and holds the shared graphics state in static fields: a sprite batch, a shape renderer,
 * two single-page texture atlases with their page textures, a FreeType-generated font and a small
 * map of standalone textures. loadData calls dispose first, so calling it again releases the
 * earlier objects before it creates new ones. getTexture reads from the map that loadData fills,
 * and getDensity and getRoundedDensity read the screen density, clamped to at least 1.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all data related to libgdx graphics, fonts, drawing, textures,...
 *
 */
public final class DrawableData {

    /**
     * Character set handed to the font generator, so the generated font has glyphs only for these
     * characters.
     */
    public static final String LATIN_NORMAL = "abcdefghijklmnoprstquvwxyzABCDEFGHIJKLMNOPRSTQUVWXYZ1234567890+-*/()\\\"':;,.?![]{}_|<>@#$%^&~=";
    public static final String FONT_CHARACTERS = LATIN_NORMAL;
    
    public static TextureAtlas textureAtlas;
    public static Texture atlasTexture;
    public static TextureAtlas heroEquipTextureAtlas;
    public static Texture heroEquipAtlasTexture;
    public static BitmapFont font;
    public static SpriteBatch spriteBatch;
    public static ShapeRenderer shapeRenderer;
    
    /**
     * Standalone textures keyed by short name; loadData replaces the map with a fresh one after
     * dispose has released the textures held in the old one.
     */
    private static HashMap<String, Texture> textures = new HashMap<String, Texture>();

    public static void dispose() {
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        if (textureAtlas != null) {
            textureAtlas.dispose();
            textureAtlas = null;
        }
        if (heroEquipTextureAtlas != null) {
            heroEquipTextureAtlas.dispose();
            heroEquipTextureAtlas = null;
        }
        if (font != null) {
            font.dispose();
            font = null;
        }
        
        if (textures != null) {
            for(Map.Entry<String, Texture> s : textures.entrySet()) {
                s.getValue().dispose();
            }
        }
    }
    
    public static float getDensity() {
        float density = Gdx.graphics.getDensity();
        if(density < 1) {
            density = 1;
        }
        return density;
    }
    
    /**
     * Clamps the density to at least 1, then rounds it down to a multiple of 0.5: for 1.7, 1.7 /
     * 0.5 = 3.4, the int cast gives 3, and 3 * 0.5 = 1.5; for 0.75 the clamp gives 1, which stays
     * 1.0.
     */
    public static float getRoundedDensity() {
        float density = Gdx.graphics.getDensity();
        if(density < 1) {
            density = 1;
        }
        density /= 0.5f;
        density = (int)density * 0.5f;
        return density;
    }
    
    /**
     * 
     * @param name texture key, without the "data/drawable/textures/" prefix
     */
    public static Texture getTexture(String name) {
        // Unknown keys throw instead of returning null, so a misspelled name fails at the point
        // where it is requested.
        if(!textures.containsKey(name)) {
            throw new IllegalArgumentException("Texture with name "+name+"does not exist!");
        }
        Texture texture = textures.get(name);
        return texture;
    }
    
    public static void loadData() {
        dispose();

        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        
        textures = new HashMap<String, Texture>();
        textures.put("chain-lightning", new Texture(Gdx.files.internal("data/drawable/textures/chain-lightning.png")));
        // Repeat along the width lets the texture tile when it is drawn longer than the image,
        // while the height is clamped to the edge.
        textures.get("chain-lightning").setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        textures.put("chain-heal", new Texture(Gdx.files.internal("data/drawable/textures/chain-heal.png")));
        textures.get("chain-heal").setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);

        textureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/textures.atlas"));
        // Each atlas must pack into a single page, and loading stops with an exception otherwise;
        // that one page is then kept as the atlas texture.
        if(textureAtlas.getTextures().size > 1) {
            throw new IllegalStateException("TextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
        }

        atlasTexture = textureAtlas.getTextures().iterator().next();
        
        heroEquipTextureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/hero-equip.atlas"));
        if(heroEquipTextureAtlas.getTextures().size > 1) {
            throw new IllegalStateException("HeroEquipTextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
        }
        heroEquipAtlasTexture = heroEquipTextureAtlas.getTextures().iterator().next();
        
        // The font is generated at size 8 from FONT_CHARACTERS only, and flipped so glyphs draw
        // upright under a y-down camera. The generator is disposed once the font exists, and the
        // generated font is kept.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/drawable/font/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 8;
        parameter.characters = FONT_CHARACTERS;
        parameter.flip = true;


        font = generator.generateFont(parameter);
        font.setColor(Color.WHITE);

        generator.dispose();
    }
}
