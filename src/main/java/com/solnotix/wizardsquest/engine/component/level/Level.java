/*
 * Loads a tile-based level from a text file into grids of tiles and script characters plus a list
 * of entities, or generates a random dungeon and caches it in a local file. The constructor calls
 * load, which reads the file line by line: a header, tile rows, script rows, then directive lines
 * that bind a script character to an entity kind. Each directive creates an entity at every cell
 * holding that character. If the requested file is missing or empty, the constructor loads the
 * base level instead. After loading, the getters and buildCollisionMap expose the fields that load
 * fills in.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.PickableItem;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.arena.Arena;
import com.solnotix.wizardsquest.engine.component.entity.arena.ArenaSpawner;
import com.solnotix.wizardsquest.engine.component.entity.arena.DoorArena;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Anvil;
import com.solnotix.wizardsquest.engine.component.entity.interactable.BattlegroundTable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.component.entity.interactable.IdleGame;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Pentagram;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Portal;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Sign;
import com.solnotix.wizardsquest.engine.component.entity.interactable.SignLevelCompletion;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stairs;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Stash;
import com.solnotix.wizardsquest.engine.component.entity.interactable.TeleportDescriptionSign;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.component.level.texturepack.DefaultTexturePack;
import com.solnotix.wizardsquest.engine.component.level.texturepack.LevelTexturePack;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.engine.player.gamemode.DefaultGameMode;
import com.solnotix.wizardsquest.engine.player.inventory.EquipmentSets;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.definitions.ResourceItem;
import com.solnotix.wizardsquest.generator.DungeonGenerator;
import com.solnotix.wizardsquest.generator.GeneratorTestFailed;
import com.solnotix.wizardsquest.util.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Level 
{
	/**
	 * Local file holding the last generated random level. load reuses it while it exists and is
	 * non-empty, and resetRandom deletes it so the next random header generates a fresh one.
	 */
	public static String RANDOM_LEVEL_FILE_PATH = "saves/_random.txt";
	
	/**
	 * Names a group of levels by display name, the file names of its first and last level, and
	 * whether it is marked premium.
	 */
	public static class LevelPack
	{
                public String name;
                public String beginLevel;
                public String lastLevel;
                public boolean premium;
		
		public LevelPack(String name, String beginLevel, String lastLevel, boolean premium)
		{
			this.name = name;
			this.beginLevel = beginLevel;
			this.lastLevel = lastLevel;
			this.premium = premium;
		}
	}
	
	public static LevelPack[] levelPacks = new LevelPack[] 
	{
		new LevelPack("Part I", "part2-level-1.txt", "part2-level-4.txt", false),
                new LevelPack("Part II", "part4-level-1.txt", "part4-level-4.txt", false),
		new LevelPack("Part III", "part6-level-1.txt", "part6-level-4.txt", false),
                new LevelPack("Part IV", "part5-level-1.txt", "part5-level-4.txt", false),
                new LevelPack("Part V", "part7-level-1.txt", "part7-level-4.txt", false),
                new LevelPack("Part VI", "part3-level-1.txt", "part3-level-4.txt", true),
                new LevelPack("Part VII", "part8-level-1.txt", "part8-level-4.txt", true),
	};

        /**
         * Deletes the cached random level, if present, so the next load of a file with a random
         * header runs the generator instead of reading the cache.
         */
        public static void resetRandom()
        {
                FileHandle f = Gdx.files.local(RANDOM_LEVEL_FILE_PATH);
                if (f.exists())
                {
                        f.delete();
                }
        }

	/**
	 * Loads the given file. If load reports it missing or empty, loads Player.BASE_LEVEL from the
	 * internal data/level/ folder and reports the original failure to analytics without throwing.
	 * Throws IllegalArgumentException when the requested file is itself the base level or when the
	 * base level also fails. Construction therefore only succeeds once one of the two files has
	 * been read.
	 */
	public Level(FileHandle fileHandle, Engine.Controls controls)
	{
		boolean success = load(fileHandle, controls);
		if (!success)
		{
			// level file missing or empty, fall back to the base level
			FileHandle baseLevel = fileHandle;
			// Matched by file name alone, so any handle named like the base level, wherever it
			// points, throws here without trying the internal copy.
			if (baseLevel.name().equals(Player.BASE_LEVEL))
			{
				// the base level itself is missing, cannot continue
				throw new IllegalArgumentException("Level " + baseLevel.name() + " is missing from the internal /data/level/ folder.");
			}
			
			baseLevel = Gdx.files.internal("data/level/" + Player.BASE_LEVEL);
			
			success = load(baseLevel, controls);
			if (!success)
			{
				throw new IllegalArgumentException("Level " + Player.BASE_LEVEL + " is missing from the internal /data/level/ folder.");
			}
			
			// The exception is built only to be reported, not thrown, because the fallback load
			// succeeded.
			Exception e = new IllegalArgumentException("Level " + fileHandle.name() + " is missing from the internal /data/level/ folder.");
	                GoogleAnalyticsHandler.getClient().trackException("Level loading failed", e, false);
		}
	}
	
	/**
	 * Builds a walkability grid with the same [x][y] indexing as tileLayout, true where the tile's
	 * isWalkable is true. Needs a loaded level at least one column wide, since the column height
	 * is read from tileLayout[0].
	 */
	public CollisionMap buildCollisionMap()
	{
		boolean[][] layout = new boolean[tileLayout.length][tileLayout[0].length];
		for (int i = 0; i < tileLayout.length; i++)
		{
			for (int j = 0; j < tileLayout[i].length; j++)
			{
				layout[i][j] = tileLayout[i][j].isWalkable();
			}	
		}
		
		return new CollisionMap(layout);
	}
	
	public List<Vector2> getBattlegroundSpawns()
	{
		return this.battlegroundSpawns;
	}
	
	/**
	 * Returns the scriptLayout cells that hold the given character, ordered by column and then by
	 * row; for example, cells (0,2) and (1,0) come out in that order. Null cells left by short
	 * script rows never match. No match gives an empty array. A header line must have created
	 * scriptLayout first.
	 */
	protected final Point[] getCharacterPosInScriptLayout(Character character)
	{
		ArrayList<Point> charPos = new ArrayList<Point>();
		
		for (int x = 0; x < this.scriptLayout.length; x++)
		{
			for (int y = 0; y < scriptLayout[x].length; y++)
			{
				if (scriptLayout[x][y] != null && scriptLayout[x][y].equals(character))
				{
					charPos.add(new Point(x, y));
				}
			}
		}
		
		Point[] points = new Point[charPos.size()];
		charPos.toArray(points);
		return points;
	}
	
	/**
	 * Returns the field itself. Entities from every load call on this instance accumulate in it.
	 */
	public List<Entity> getEntities() 
	{
		return entities;
	}
	
	public String getGameModeClassName()
	{
		return this.gameModeClassName;
	}

	public int getHeight() 
	{
		return height;
	}

	public Vector2 getSpawnPoint()
	{
		return spawnPoint;
	}

	public LevelTexturePack getTexturePack() 
	{
		return texturePack;
	}

	public Tile[][] getTileLayout() 
	{
		return tileLayout;
	}
	
	public int getWidth() 
	{
		return width;
	}
	
	/**
	 * Parses a level file into this instance and returns whether the file existed and was
	 * non-empty; false means nothing was read or changed. For a height h, lineNumber 0 is the
	 * header and 1..h are tile rows. h+1 is skipped, h+2..2h+1 are script rows, and later lines
	 * are directives. Example with h = 3: tiles on 1-3, 4 ignored, script on 5-7, directives from
	 * 8. Errors other than IOException, such as an unknown tile character or a bad number,
	 * propagate to the caller after the reader is closed.
	 */
	public boolean load(FileHandle fileHandle, Engine.Controls controls)
	{
		FileHandle levelFile = fileHandle;
		if (levelFile.exists() && levelFile.length() > 0)
		{
			BufferedReader reader = new BufferedReader(levelFile.reader());
			try 
			{
				String line;
				int lineNumber = 0;
				while ((line = reader.readLine()) != null)
				{
					if (lineNumber == 0)
					{
						//first line is either "random" with generator parameters, or level width and height and optional values for texture pack and game mode
						String split[] = line.split(" ");
                                                // A random header delegates to the cached local file
                                                // and loads it into this same instance. The
                                                // generator runs only when that cache is missing or
                                                // empty. Tokens 1 to 3 must parse as integers.
                                                // Tokens 4 and 5 go to DungeonGenerator as strings.
                                                if (split[0].equals("random"))
                                                {
                                                        if (!load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls))
                                                        {
                                                                FileHandle f = Gdx.files.local(RANDOM_LEVEL_FILE_PATH);
                                                                DungeonGenerator gen = new DungeonGenerator(
                                                                        Integer.parseInt(split[1]),
                                                                        Integer.parseInt(split[2]),
                                                                        Integer.parseInt(split[3]),
                                                                        split[4] 
                                                                );

                                                                boolean success = false;
                                                                // Each failed attempt deletes the output file, so
                                                                // the final load never reads a failed attempt. After
                                                                // 25 failures, generation gives up with an
                                                                // IllegalStateException that is reported and thrown.
                                                                final int TEST_COUNT = 25;

                                                                int i = 0;
                                                                while (i < TEST_COUNT)
                                                                {
                                                                        try
                                                                        {
                                                                                long begin = System.currentTimeMillis();
                                                                                gen.generate(new PrintStream(f.file()), split[5]);
                                                                                long end = System.currentTimeMillis();
                                                                                //success
                                                                                success = true;
                                                                                // Reports the elapsed time in milliseconds, measured
                                                                                // around the generate call only.
                                                                                GoogleAnalyticsHandler.getClient().trackTiming("Level Generator", (end -begin), fileHandle.name() , "");
                                                                                break;
                                                                        } 
                                                                        catch (GeneratorTestFailed failed)
                                                                        {
                                                                                 GoogleAnalyticsHandler.getClient().trackException("Dungeon generator test failed!", failed, false);
                                                                                 f.delete();
                                                                        }
                                                                        catch (Exception ex)
                                                                        {
                                                                                GoogleAnalyticsHandler.getClient().trackException("Exception in dungeon generator!", ex, false);
                                                                                f.delete();
                                                                        }

                                                                        i++;
                                                                }

                                                                if (!success)
                                                                {
                                                                        IllegalStateException e = new IllegalStateException("Generator didn't generate successfully in " + TEST_COUNT + " tries. Aborting.");
                                                                        GoogleAnalyticsHandler.getClient().trackException("Level generation failed.", e, false);
                                                                        throw e;
                                                                }

                                                                // Parses the freshly written cache into this
                                                                // instance. Later loads reuse the same path until
                                                                // resetRandom.
                                                                load(Gdx.files.local(RANDOM_LEVEL_FILE_PATH), controls);
                                                        }
                                                }
                                                else
                                                {
                                                        // Width and height size both grids. Texture pack and
                                                        // game mode start at their defaults and change only
                                                        // if the optional third and fourth tokens are given.
                                                        this.width = Integer.parseInt(split[0]);
                                                        this.height = Integer.parseInt(split[1]);
                                                        this.texturePack = new DefaultTexturePack();
                                                        this.gameModeClassName = DefaultGameMode.class.getSimpleName();

                                                        if (split.length >= 3)
                                                        {
                                                                try
                                                                {
                                                                        // The third token is a simple class name in the
                                                                        // texturepack package, created through its
                                                                        // no-argument constructor. On any failure the stack
                                                                        // trace is printed and DefaultTexturePack stays.
                                                                        this.texturePack = (LevelTexturePack)Class.forName("com.solnotix.wizardsquest.engine.component.level.texturepack." + split[2]).newInstance();
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                        e.printStackTrace(System.err);
                                                                }
                                                        }

                                                        if (split.length >= 4)
                                                        {
                                                                // Only the name is stored; no class is resolved or
                                                                // checked here.
                                                                this.gameModeClassName = split[3];
                                                        }

                                                        this.tileLayout = new Tile[width][height];
                                                        this.scriptLayout = new Character[width][height];
                                                }
					}
					else if (lineNumber > 0 && lineNumber <= height)
					{
						// Each character is matched by a linear search over all Tile constants. A
						// row must be at least width characters long. The first character with no
						// matching tile aborts the load, reporting its 1-based line and column.
						Tile[] allTiles = Tile.values();
						
						for (int x = 0; x < width; x++)
						{
							Tile tile = null;
							for (Tile t : allTiles)
							{
								if (t.getCharRepresentation() == line.charAt(x))
								{
									tile = t;
									break;
								}
							}
							
							if (tile == null)
							{
								throw new IllegalArgumentException("Missing character recognition for: " + line.charAt(x) + " at line " + (lineNumber+1) + " character " + (x+1));
							}
							
							// lineNumber n fills row n-1, so the first tile row is y = 0.
							tileLayout[x][lineNumber-1] = tile;
						}
					}
					else if (lineNumber > height + 1 && lineNumber <= (height*2) + 1)
					{
						// Short script rows leave the remaining cells null, and characters past
						// width are ignored.
						for (int x = 0; x < line.length() && x < width; x++)
						{
							// The row index is lineNumber minus h+2; with h = 3, lineNumber 5
							// fills row 0.
							scriptLayout[x][lineNumber - (height+2)] = line.charAt(x);
						}
					}
					else if (lineNumber > (height*2) + 1 && line.length() > 2)
					{
						// A directive is a script character, a keyword, then keyword-specific
						// tokens separated by single spaces. Lines of two characters or fewer are
						// skipped. Only the first character of the first token counts, and the
						// directive applies at every cell holding it, so one line can place many
						// entities.
						String split[] = line.split(" ");
						
						Point[] charPositions = this.getCharacterPosInScriptLayout(split[0].charAt(0));
						
						for (Point point : charPositions)
						{
							Vector2 centeredPosition = point.getCenteredVector2();
							// When several cells hold the character, the last one in
							// column-then-row order becomes the spawn point.
							if (split[1].equals("begin"))
							{
								spawnPoint = centeredPosition;
							}
                                                        else if (split[1].equals("debris"))
                                                        {
                                                                try
                                                                {
                                                                        // An unknown debris name makes valueOf throw. The
                                                                        // error is printed and that cell gets no debris.
                                                                        DebrisType type = DebrisType.valueOf(split[2]);
                                                                        entities.add(new Debris(centeredPosition, type ,controls));
                                                                }
                                                                catch (IllegalArgumentException e)
                                                                {
                                                                        System.err.println("Unknown debris type of: " + split[2]);
                                                                }
                                                        }
							else if (split[1].equals("door"))
							{
								String text = null;
								if (split.length > 2)
								{
									// Spaces split the tokens, so a text token cannot contain one;
									// ^ stands for a space, and Hello^there becomes Hello there.
									text = split[2].replace("^", " ");
								}
								entities.add(new Door(centeredPosition, controls, text, false, false, null));
							}
                                                        else if (split[1].equals("lockedDoor"))
							{
								String text = null;
								if (split.length > 2)
								{
									text = split[2].replace("^", " ");
								}
								// Differs from a plain door only in the two boolean arguments,
								// both true here. keyDoor sets only the first and passes its third
								// token as the id.
								entities.add(new Door(centeredPosition, controls, text, true, true, null));
                                                        }
                                                        else if (split[1].equals("keyDoor") && split.length > 2)
                                                        {
                                                                String text = null;
                                                                String id = split[2];
                                                                if (split.length > 3)
                                                                {
                                                                        text = split[3].replace("^", " ");
                                                                }

                                                                entities.add(new Door(centeredPosition, controls, text, true, false, id));
							}
							else if (split[1].equals("stairs") && split.length > 2)
							{
								String targetLevelName = null;

								if (split.length > 3)
								{
									targetLevelName = split[3];
								}
								// The direction must be up or down; any other value adds nothing.
								// The target level name is optional and stays null when absent.
								if (split[2].equals("up"))
								{
									entities.add(new Stairs(centeredPosition, targetLevelName, true, controls));
								}
								else if (split[2].equals("down"))
								{
                                    // The targets FINISH and RANDOM_PART produce a Portal instead
                                    // of downward stairs.
                                    if (targetLevelName != null && (targetLevelName.equals("FINISH") || targetLevelName.equals("RANDOM_PART")))
                                    {
                                        entities.add(new Portal(centeredPosition, controls, targetLevelName));
                                    }
                                    else
                                    {
                                        entities.add(new Stairs(centeredPosition, targetLevelName, false, controls));
                                    }
								}
							}
							else if (split[1].equals("spawn") && split.length > 3)
							{
								// Form: spawn UnitClass levelOffset [ItemClass]. The unit's level
								// is the persisted hero level plus the offset; hero level 5 and
								// offset 2 give 7.
								String itemClassName = null;
								if (split.length > 4)
								{
									itemClassName = split[4];
								}
								Item i = null;
								try
								{
                                                                	if (itemClassName != null)
									{
                                                                        	i = (Item)Class.forName("com.solnotix.wizardsquest.engine.player.inventory." + itemClassName).newInstance();
                                                                	}
									// The unit class, from the units package, needs a (Vector2,
									// int, int, Engine.Controls) constructor. The position is
									// jittered by up to 0.3 on each axis, and the second argument
									// is the constant 2. Any reflective or parse failure is
									// printed and skips both the unit and its loot item.
									Unit u = (Unit)Class.forName("com.solnotix.wizardsquest.engine.component.entity.units." + split[2]).getConstructor(Vector2.class, int.class, int.class, Engine.Controls.class).newInstance(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), 2, controls.getPersistedHeroLevel() + Integer.parseInt(split[3]), controls);
									if (i != null)
									{
										u.addItemToLoot(i);
									}
									entities.add(u);
								}
								catch (Exception e)
								{
									e.printStackTrace(System.err);
								}
							}
							else if (split[1].equals("item") && split.length > 2)
							{
								try
								{	
									// The item class name is relative to the inventory package and
									// needs a no-argument constructor. The drop gets the same 0.3
									// jitter as spawned units.
									Item i = (Item)Class.forName("com.solnotix.wizardsquest.engine.player.inventory." + split[2]).newInstance();
									entities.add(new PickableItem(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), i, controls));
								}
								catch (Exception e)
								{
									e.printStackTrace(System.err);
								}
							}
							else if (split[1].equals("item-equipment-set") && split.length > 2)
							{
								try
								{
                                    // The token is an enum constant name, and set.get() supplies
                                    // the item to drop.
                                    EquipmentSets set = EquipmentSets.valueOf(split[2]);
									entities.add(new PickableItem(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), set.get(), controls));
								}
								catch (Exception e)
								{
									e.printStackTrace(System.err);
								}
							}
                            else if (split[1].equals("recipe") && split.length > 2)
                            {
                                    try
                                    {
                                            // The token is an enum constant name. Each matching
                                            // cell gets the result of a separate getNewRecipe
                                            // call.
                                            RecipeList recipeList = RecipeList.valueOf(split[2]);
                                            entities.add(new PickableItem(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), recipeList.getNewRecipe(), controls));
                                    }
                                    catch (Exception e)
                                    {
                                            e.printStackTrace(System.err);
                                    }
                            }
							else if (split[1].equals("arena"))
							{
								// Form: arena closingDoorChar SpawnerClass spawnPointChar
								// [arenaText] [doorText]. Tokens 2 to 4 are required, and only the
								// first character of each character token is used. Closing doors
								// and spawn points go at every cell of those characters.
								Point closingDoorPoints[] = this.getCharacterPosInScriptLayout(split[2].charAt(0));
								String spawnerName = split[3];
								Point spawnPoints[] = this.getCharacterPosInScriptLayout(split[4].charAt(0));
								String arenaText = null;
								if (split.length >= 6)
								{
									arenaText = split[5].replace("^", " ");
								}
								String doorText = null;
								if (split.length >= 7)
								{
									doorText = split[6].replace("^", " ");
								}
                                                                // The entry door sits at the directive's own cell
                                                                // and is wrapped by the DoorArena. Each closing door
                                                                // is registered with the arena and also added to the
                                                                // entity list.
                                                                Door d = new Door(point.getCenteredVector2(), controls, doorText, false, false, null);
								DoorArena a =  new DoorArena(d, arenaText, controls);
								entities.add(d);
								entities.add(a);
								for (Point pt : closingDoorPoints)
								{
									Door cDoor = new Door(pt.getCenteredVector2(), controls, null, false, false, null);
									a.addClosingDoor(cDoor);
									entities.add(cDoor);
								}
								
								for (Point pt : spawnPoints)
								{
									a.addSpawnPoint(pt.getCenteredVector2());
								}
								
								try 
								{
									// The spawner class, from the arena package, needs an (Arena,
									// int, Engine.Controls) constructor and receives the persisted
									// hero level. On failure the stack trace is printed and no
									// spawner is set here.
									a.setSpawner((ArenaSpawner)Class.forName("com.solnotix.wizardsquest.engine.component.entity.arena." + spawnerName).getConstructor(Arena.class, int.class, Engine.Controls.class).newInstance(a, controls.getPersistedHeroLevel(), controls));
								} 
								catch (Exception e) 
								{
									e.printStackTrace(System.err);
								}
							}
							else if (split[1].equals("interactable"))
							{
								// These checks are independent ifs, not an else chain. A name
								// matching none of them adds nothing.
								if (split[2].equals("stash"))
								{
									entities.add(new Stash(centeredPosition, controls));
								}
								if (split[2].equals("anvil"))
								{
									entities.add(new Anvil(centeredPosition, controls));
								}
								if (split[2].equals("bgtable"))
								{
									entities.add(new BattlegroundTable(centeredPosition, controls));
								}
								if (split[2].equals("idlegame"))
								{
									entities.add(new IdleGame(centeredPosition, controls));
								}
                                                                if (split[2].equals("completion-sign"))
                                                                {
                                                                        entities.add(new SignLevelCompletion(centeredPosition, controls));
                                                                }
                                                                if (split[2].equals("portal-descriptor"))
                                                                {
                                                                        entities.add(new TeleportDescriptionSign(centeredPosition, controls));
                                                                }
							}
							else if (split[1].equals("bg-spawn"))
							{
								// Keeps every matching cell, unlike begin, which keeps only the
								// last.
								battlegroundSpawns.add(centeredPosition);
							}
							else if (split[1].equals("sign"))
							{
								String text = null;
								if (split.length > 2)
								{
									text = split[2].replace("^", " ");
								}
								entities.add(new Sign(centeredPosition, controls, text));
							}
							else if (split[1].equals("pentagram"))
							{
								entities.add(new Pentagram(centeredPosition, controls));
							}
                                                        else if (split[1].equals("unattackable-debris"))
                                                        {
                                                                try
                                                                {
                                                                        DebrisType type = DebrisType.valueOf(split[2]);
                                                                        entities.add(new UnattackableDebris(centeredPosition, type ,controls));
                                                                }
                                                                catch (IllegalArgumentException e)
                                                                {
                                                                        System.err.println("Unknown debris type of: " + split[2]);
                                                                }
                                                        }
							else if (split[1].equals("resource-rare"))
							{
								try
								{
									// The persisted hero level is passed as both arguments of
									// getRareResource.
									int heroLevel = controls.getPersistedHeroLevel();
									ResourceItem ri = Loot.getRareResource(heroLevel, heroLevel);
									entities.add(new PickableItem(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), ri.getItem(), controls));
								}
								catch (Exception e)
								{
									e.printStackTrace(System.err);
								}
							}
                            else if (split[1].equals("resource"))
                            {
                                    try
                                    {
                                            // The token names a resource constant. An unknown name
                                            // throws from valueOf, is printed, and places nothing.
                                            ResourceItem ri = ResourceItem.valueOf(split[2]);
                                            entities.add(new PickableItem(centeredPosition.add(MathUtils.random(0.6f) - 0.3f, MathUtils.random(0.6f) - 0.3f), ri.getItem(), controls));
                                    }
                                    catch (Exception e)
                                    {
                                            e.printStackTrace(System.err);
                                    }
                            }
						}
					}

					// Counts every line, including skipped and ignored ones, so the section
					// boundaries stay aligned with the file.
					lineNumber++;
				}
			} 
			catch (IOException ex) 
			{
				// A read error is logged and ends parsing. The partly filled state is kept, and
				// the method still reports success if the file exists and is non-empty.
				Logger.getLogger(Level.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
			}
			finally
			{
				try 
				{
					reader.close();
				} 
				catch (IOException ex) 
				{
					ex.printStackTrace();
				}
				catch (NullPointerException e)
				{
					// ignored
				}
			}
		}
		else
		{
			return false;
		}
		
		// Re-checks the file rather than tracking parse success, so any existing non-empty file
		// counts as loaded.
		return levelFile.exists() && levelFile.length() > 0;
	}
	
	private int width;
	private int height;
	
	/**
	 * Created in the instance initializer and never cleared here, so repeated load calls on one
	 * instance append to it.
	 */
	private List<Entity> entities;

	private String gameModeClassName;
	
	private List<Vector2> battlegroundSpawns;
	/**
	 * Null until a non-random header creates it at width by height.
	 */
	private Character[][] scriptLayout;
	/**
	 * Null unless a begin directive was read.
	 */
	private Vector2 spawnPoint;
	/**
	 * Indexed [x][y]: x runs across a file line and y runs down the tile rows.
	 */
	private Tile[][] tileLayout;
	private LevelTexturePack texturePack;
	
	{
		entities = new ArrayList<Entity>();
		scriptLayout = null;
		battlegroundSpawns = new ArrayList<Vector2>();
	}
}
