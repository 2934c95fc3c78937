/*
 * Models a doorway as a 3D slab that switches between a closed mesh and an open mesh, and sets
 * whether its map cell can be walked. create must run before anything else: it reads the door's
 * orientation from the collision map, picks tiles by lock type, builds both meshes with their
 * bounding boxes, and blocks the cell while the door is closed. interact first asks the
 * DoorListener gate. It then opens unlocked doors at once, needs two clicks and a consumed
 * picklock for picklockable ones, and a consumed key item for the rest. getCurrentMesh maps
 * orientation and closed state to the one mesh index used by rendering, ray picking and the
 * highlight box.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Picklock;

/**
 * 3d doors.
 * <p/>
 * Two meshes, one for the closed and one for the open state.
 */
public class Door extends Entity implements Disposable, Interactable {

    protected static final float HEIGHT = 1;
    /**
     * Thickness of the slab: each mesh extends WIDTH/2 to either side of its centre line, so it is
     * 0.25 thick and 1 long.
     */
    protected static final float WIDTH = 0.25f;

    /**
     * Index 0 is the slab that runs along x and index 1 the slab that runs along map y; both stay
     * null until create fills them.
     */
    protected Mesh[] meshes = new Mesh[2];
    /**
     * Axis-aligned boxes that match meshes by index, used for ray picking and the highlight
     * outline.
     */
    protected BoundingBox[] boundingBoxes = new BoundingBox[2];
    /**
     * Set once in create; a horizontal door shows mesh 0 when closed, a vertical door shows mesh
     * 1.
     */
    protected boolean horizontal = true;
    protected Vector2 position;
    protected boolean highlighted = false;
    protected boolean closed = true;
    /**
     * First half of the two-click picklock confirmation: the warning click sets it, and a second
     * click that finds no picklock clears it again.
     */
    protected boolean picklockWarningShowed = false;
    /**
     * The warning message this door is showing now; the old one is destroyed before a new one
     * replaces it, so repeated clicks do not stack warnings.
     */
    protected YellText tmpText;

    /**
     * Text shown when the door opens; null shows nothing.
     */
    protected String openYellText;

    protected boolean locked;
    protected boolean picklockable;
    /**
     * Simple class name inside the inventory package, used both to find the item the player holds
     * and, by reflection, to name the missing item in the message.
     */
    protected String keyItemClassName;

    /**
     * By default a listener that always allows interaction; setDoorListener can install one that
     * blocks it.
     */
    protected DoorListener doorListener;

    /**
     * Corner points that create reuses for each mesh; after create they hold mesh 1's corners.
     */
    protected Vector2 leftBottom;
    protected Vector2 leftTop;
    protected Vector2 rightBottom;
    protected Vector2 rightTop;

    public Door(Vector2 position, Engine.Controls engineControls, String openYellText, boolean locked, boolean picklockable, String keyItemClassName) {
        super(engineControls);
        // Keeps the given vector itself: create uses its fractional value to place the meshes and
        // its truncated value for the map cell.
        this.position = position;
        this.openYellText = openYellText;
        this.locked = locked;
        this.picklockable = picklockable;
        this.keyItemClassName = keyItemClassName;
        this.doorListener = new DoorListener();
    }

    /**
     * Only changes the state and blocks the cell; render and picking follow through
     * getCurrentMesh, with no rebuild.
     */
    public void closeDoor() {
        closed = true;
        engineControls.getCollisionMap().setWalkable((int) position.x, (int) position.y, false);
    }

    @Override
    public void create() {
        // How far the open slab is shifted: 0.5 along x for a horizontal door, swapped for 0.5
        // along map y when the door turns out vertical.
        float additionalX = 0.5f;
        float additionalY = 0;

        // Truncated to the whole cell for the neighbour checks and the walkability update, e.g.
        // 4.5 becomes 4.
        float x = (int) position.x;
        float y = (int) position.y;

        // basic check -- if there is a wall above or below, the door is vertical, otherwise it is horizontal
        if ((engineControls.getCollisionMap().isWalkable(x, y + 1) || engineControls.getCollisionMap().isDebris(x, y + 1))
                && (engineControls.getCollisionMap().isWalkable(x, y - 1) || engineControls.getCollisionMap().isDebris(x, y - 1))) {
        } else {
            // With no open or debris cell both above and below, the door is treated as vertical
            // and its open slab is shifted along y instead of x.
            horizontal = false;
            additionalX = 0;
            additionalY = 0.5f;
        }

        TextureRegion[] tiles;
        // tiles[0] textures the two long faces; tiles[1] textures the two ends and the roof.
        if (!locked) {
            tiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getNormalDoorTiles();
        } else {
            if (picklockable) {
                tiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getPicklockDoorTiles();
            } else {
                tiles = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getKeyDoorTiles();
            }
        }

        // (x, z) normal pairs for the first long face, the second long face and the two ends: mesh
        // 0 faces -z, +z, +x, -x and mesh 1 faces -x, +x, -z, +z, to match the axis that slab runs
        // along.
        float normals[] = {0, -1, 0, 1, 1, 0, -1, 0};
        float horizontalNormals[] = {-1, 0, 1, 0, 0, -1, 0, 1};

        for (int m = 0; m < 2; m++) {

            // Each vertex is 8 floats (3 position, 3 normal, 2 texture coordinates); five faces of
            // two triangles make 30 vertices and 240 floats, so the array grows past its starting
            // capacity.
            FloatArray a = new FloatArray(4 * 16);

            float[] normalsToUse;

            if (m == 0) {
                normalsToUse = normals;
            } else {
                normalsToUse = horizontalNormals;
            }

            // Map y becomes the mesh's z. Mesh 0 runs from x-0.5 to x+0.5 and is WIDTH thick in z;
            // mesh 1 has the same length along z and is WIDTH thick in x.
            if (m == 0) {
                leftTop = new Vector2(position.x - 0.5f, position.y - WIDTH / 2);
                leftBottom = new Vector2(position.x - 0.5f, position.y + WIDTH / 2);
                rightTop = new Vector2(position.x + 0.5f, position.y - WIDTH / 2);
                rightBottom = new Vector2(position.x + 0.5f, position.y + WIDTH / 2);
            } else {
                rightTop = new Vector2(position.x - WIDTH / 2, position.y - 0.5f);
                leftTop = new Vector2(position.x - WIDTH / 2, position.y + 0.5f);
                rightBottom = new Vector2(position.x + WIDTH / 2, position.y - 0.5f);
                leftBottom = new Vector2(position.x + WIDTH / 2, position.y + 0.5f);
            }

            // move the open state mesh
            if ((m == 1 && horizontal) || (m == 0 && !horizontal)) {

                // first move it to correct coordinates
                leftTop.add(additionalX, additionalY);
                // The open slab is the mesh that does not match the orientation; its centre moves
                // by 0.5 along x for horizontal doors and along z for vertical ones.
                leftBottom.add(additionalX, additionalY);
                rightTop.add(additionalX, additionalY);
                rightBottom.add(additionalX, additionalY);

                // Both ends are then pulled in by 0.01, so the open slab is 0.98 long; e.g. a
                // horizontal door at (4.5, 7.5) has a closed slab over x 4–5, z 7.375–7.625 and an
                // open slab over x 4.875–5.125, z 7.01–7.99.
                if (horizontal) {
                    leftTop.add(0, -0.01f);
                    leftBottom.add(0, -0.01f);
                    rightTop.add(0, 0.01f);
                    rightBottom.add(0, 0.01f);
                } else {
                    leftTop.add(0.01f, 0);
                    leftBottom.add(0.01f, 0);
                    rightTop.add(-0.01f, 0);
                    rightBottom.add(-0.01f, 0);
                }
            }

            // top (h/v)
            a.add(leftTop.x);
            // First long face, from height 0 to 0.99, as triangles (leftTop low, rightTop low,
            // rightTop high) and (rightTop high, leftTop high, leftTop low), covering the whole
            // tiles[0] region.
            a.add(0);
            a.add(leftTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV());

            a.add(rightTop.x);
            a.add(0);
            a.add(rightTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV());

            a.add(rightTop.x);
            a.add(0.99f);
            a.add(rightTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV2());

            a.add(rightTop.x);
            a.add(0.99f);
            a.add(rightTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV2());

            a.add(leftTop.x);
            a.add(0.99f);
            a.add(leftTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV2());

            a.add(leftTop.x);
            a.add(0);
            a.add(leftTop.y);
            a.add(normalsToUse[0]);
            a.add(0);
            a.add(normalsToUse[1]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV());

            // bottom (h/v)
            a.add(leftBottom.x);
            // Second long face, with the same vertex order along the bottom corners and the
            // opposite normal.
            a.add(0);
            a.add(leftBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV());

            a.add(rightBottom.x);
            a.add(0);
            a.add(rightBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV2());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU2());
            a.add(tiles[0].getV2());

            a.add(leftBottom.x);
            a.add(0.99f);
            a.add(leftBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV2());

            a.add(leftBottom.x);
            a.add(0);
            a.add(leftBottom.y);
            a.add(normalsToUse[2]);
            a.add(0);
            a.add(normalsToUse[3]);
            a.add(tiles[0].getU());
            a.add(tiles[0].getV());

            // h side
            a.add(rightTop.x);
            // End face joining rightTop and rightBottom, textured with tiles[1].
            a.add(0);
            a.add(rightTop.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV());

            a.add(rightBottom.x);
            a.add(0);
            a.add(rightBottom.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV2());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV2());

            a.add(rightTop.x);
            a.add(0.99f);
            a.add(rightTop.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV2());

            a.add(rightTop.x);
            a.add(0);
            a.add(rightTop.y);
            a.add(normalsToUse[4]);
            a.add(0);
            a.add(normalsToUse[5]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV());

            // h side
            a.add(leftTop.x);
            // The other end face, joining leftTop and leftBottom.
            a.add(0);
            a.add(leftTop.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV());

            a.add(leftBottom.x);
            a.add(0);
            a.add(leftBottom.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV());

            a.add(leftBottom.x);
            a.add(0.99f);
            a.add(leftBottom.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV2());

            a.add(leftBottom.x);
            a.add(0.99f);
            a.add(leftBottom.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV2());

            a.add(leftTop.x);
            a.add(0.99f);
            a.add(leftTop.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV2());

            a.add(leftTop.x);
            a.add(0);
            a.add(leftTop.y);
            a.add(normalsToUse[6]);
            a.add(0);
            a.add(normalsToUse[7]);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV());

            // v top
            a.add(leftBottom.x);
            // Roof at height 0.99 with an upward normal, made of two triangles that share the
            // leftTop–rightBottom edge; the slab has no underside face.
            a.add(0.99f);
            a.add(leftBottom.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV2());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV());

            a.add(leftTop.x);
            a.add(0.99f);
            a.add(leftTop.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV2());

            a.add(leftTop.x);
            a.add(0.99f);
            a.add(leftTop.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV2());

            a.add(rightTop.x);
            a.add(0.99f);
            a.add(rightTop.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU());
            a.add(tiles[1].getV());

            a.add(rightBottom.x);
            a.add(0.99f);
            a.add(rightBottom.y);
            a.add(0);
            a.add(1);
            a.add(0);
            a.add(tiles[1].getU2());
            a.add(tiles[1].getV());

            // Trims the backing array to its size, so setVertices receives exactly the 240 floats
            // written and no spare capacity.
            a.shrink();
            meshes[m] = new Mesh(true, a.size / 5, 0, VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
            meshes[m].setVertices(a.items);

            // The box is taken from the final vertices, so it already includes the open slab's
            // shift and shortening.
            boundingBoxes[m] = meshes[m].calculateBoundingBox();
        }

        // closed starts true, so a new door blocks its cell; if the door is open, the cell's
        // walkability is left as the map had it.
        if (closed) {
            engineControls.getCollisionMap().setWalkable(x, y, false);
        }

    }

    @Override
    public void debugRender() {
    }

    @Override
    public void dehighlight() {
        highlighted = false;
    }

    @Override
    public void dispose() {
        // Expects create to have filled both slots.
        for (Mesh m : meshes) {
            m.dispose();
        }
    }

    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 intersection) {
        // A ray never hits an open door, so picking passes to whatever is behind it; on a hit,
        // intersection receives the point on the current slab's box.
        if (closed) {
            if (Intersector.intersectRayBounds(ray, boundingBoxes[getCurrentMesh()], intersection)) {
                return true;
            }
        }
        return false;
    }

    protected int getCurrentMesh() {
        // Horizontal and closed gives 0, horizontal and open 1, vertical and closed 1, vertical
        // and open 0.
        return (horizontal ? (!closed) : closed) ? 1 : 0;
    }

    @Override
    public Decal getDecal() {
        // The door is drawn as a mesh through render, so there is no decal.
        return null;
    }

    @Override
    public String getName() {
        return "Door";
    }

    @Override
    public float getPercentualHealth() {
        return 0;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public void highlight() {
        highlighted = true;
    }

    @Override
    public void interact() {
        // Nothing happens unless the listener allows it.
        if (doorListener.onInteract()) {

            boolean open = false;

            if (!locked) {
                open = true;
            } else {

                if (picklockable) {
                    // Second click after the warning: it opens only if a picklock is held;
                    // otherwise the flag is cleared so the next click warns again.
                    if (picklockWarningShowed) {
                        if (!engineControls.getPlayer().getInventory().has(new Picklock())) {
                            Vector3 vec = new Vector3();
                            // Messages appear at the door's x, at ground level, one unit towards
                            // lower map y.
                            vec.set(position.x, 0, position.y - 1);
                            if (tmpText != null) {
                                tmpText.destroy();
                            }
                            tmpText = new YellText(engineControls, vec, "You don't have a picklock in inventory!", Color.WHITE);
                            engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                            picklockWarningShowed = false;
                        } else {
                            open = true;
                            // One picklock is used up per opening, then onPicklock is called on
                            // the player and any warning is removed.
                            engineControls.getPlayer().getInventory().removeItem(new Picklock());
                            engineControls.getPlayer().onPicklock();
                            if (tmpText != null) {
                                tmpText.destroy();
                                tmpText = null;
                            }
                        }
                    } else {
                        // The first click only warns and sets picklockWarningShowed; nothing is
                        // used up yet.
                        Vector3 vec = new Vector3();
                        vec.set(position.x, 0, position.y - 1);
                        if (tmpText != null) {
                            tmpText.destroy();
                        }
                        tmpText = new YellText(engineControls, vec, "You will consume one picklock in inventory to open this door. Click again to do so.", Color.WHITE);
                        engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                        picklockWarningShowed = true;
                    }
                } else {
                    // Looked up by the class name the door was built with; null means the player
                    // holds no such item.
                    Item item = engineControls.getPlayer().getInventory().getItem(keyItemClassName);

                    if (item == null) {
                        // you don't have the item
                        Class keyItemClass = null;
                        try {
                            // Builds a throwaway instance only to read its display name for the
                            // message.
                            keyItemClass = Class.forName("com.solnotix.wizardsquest.engine.player.inventory." + keyItemClassName);
                            Vector3 vec = new Vector3();
                            vec.set(position.x, 0, position.y - 1);
                            if (tmpText != null) {
                                tmpText.destroy();
                            }
                            tmpText = new YellText(engineControls, vec,
                                    "You need to have " + ((Item) keyItemClass.newInstance()).getName() + " in order to open this door.", Color.WHITE);
                            engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                        } catch (Exception e) {
                            open = true;// anyway, change the state of door
                            e.printStackTrace(System.err);
                        }
                    } else {
                        //you have the item
                        engineControls.getPlayer().getInventory().removeItem(item);
                        // The key item has just been used up; any leftover warning is cleared
                        // before the door opens.
                        open = true;
                        if (tmpText != null) {
                            tmpText.destroy();
                            tmpText = null;
                        }
                    }
                }
            }

            // Every branch that succeeds comes here, so the opening effects run in one place.
            if (open) {
                openDoor();
            }
        }
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void onRemove() {

    }

    public void openDoor() {
        closed = false;
        // Frees the same truncated cell that create and closeDoor block.
        engineControls.getCollisionMap().setWalkable((int) position.x, (int) position.y, true);

        // This message is not stored in tmpText, so later warnings do not remove it.
        if (openYellText != null) {
            Vector3 vec = new Vector3();
            vec.set(position.x, 0, position.y - 1);
            engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, vec, openYellText, Color.WHITE));
        }
        SoundData.playSound("door", 1f);
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void render(ShaderProgram shaderProgram) {
        // Draws only the slab for the current state; both meshes must exist, so create must have
        // run.
        meshes[getCurrentMesh()].render(shaderProgram, GL20.GL_TRIANGLES);
    }

    @Override
    public void renderHighlight() {

        if (highlighted) {
            // Depth testing is turned off so the outline shows through other geometry, and turned
            // back on afterwards for the 3D drawing that follows.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0, 0, 1, 1);

            // This local name hides the field: here it only says whether mesh 0 is the one shown.
            boolean horizontal = getCurrentMesh() == 0;

            BoundingBox bb = boundingBoxes[getCurrentMesh()];
            float width = bb.getWidth();
            // For mesh 0, the box's depth and height are swapped, matching the swap of z and y in
            // the box call below.
            float height = horizontal ? bb.getDepth() : bb.getHeight();
            float depth = horizontal ? bb.getHeight() : bb.getDepth();

            DrawableData.shapeRenderer.box(bb.min.x, bb.min.z, bb.min.y, width, height, depth);

            DrawableData.shapeRenderer.end();

            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    public void setDoorListener(DoorListener doorListener) {
        // Replaces the gate; a listener whose onInteract returns false makes interact do nothing.
        this.doorListener = doorListener;
    }

    @Override
    public void tick() {
    }

    /**
     * The gate interact checks first; subclasses override onInteract to allow or block use.
     */
    public static class DoorListener {
        public boolean onInteract() {
            return true;
        }
    }


}
