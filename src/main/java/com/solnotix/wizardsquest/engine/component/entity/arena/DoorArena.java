/*
 * Arena set off by a door. Using the trigger door starts the spawner and closes each registered
 * closing door. If trigger text is set, it also shows that text as red yell text near the door.
 * Closing doors answer true only before the fight starts or after it ends, and finishing the arena
 * opens the trigger door again. A spawner must be set before the trigger door is used.
 */
package com.solnotix.wizardsquest.engine.component.entity.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Door;
import com.solnotix.wizardsquest.engine.player.YellText;

import java.util.ArrayList;

public class DoorArena extends Arena {

    private Door triggerDoor;
    private ArrayList<Door> closingDoors = new ArrayList<Door>();
    private String triggerText;
    
    public DoorArena(Door triggerDoor, String triggerText, Engine.Controls engineControls) {
        super(engineControls);
        this.triggerText = triggerText;
        this.triggerDoor = triggerDoor;
        triggerDoor.setDoorListener(new Door.DoorListener() {


            @Override
            public boolean onInteract() {
                // Only the first interaction starts the fight, and later ones do nothing.
                if(spawner.isStarted() == false) {
                    spawner.start();
                    // close doors
                    for(Door door: closingDoors) {
                        door.closeDoor();
                    }
                    
                    if(triggerText != null) {
                        Vector3 position = new Vector3();
                        // The door's 2D y becomes the 3D z, offset by -1.
                        position.set(triggerDoor.getPosition().x, 0, triggerDoor.getPosition().y - 1f);
                        engineControls.getPlayer().getTextEffectManager().addTextEffect(new YellText(engineControls, position, triggerText, Color.RED));
                    }
                }                
                return false;
            }
        });
    }
    
    public void addClosingDoor(Door door) {
        closingDoors.add(door);
        door.setDoorListener(new Door.DoorListener() {

            @Override
            public boolean onInteract() {
                if(spawner.isStarted() == false || finished) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onFinish() {
        // Closing doors are not opened here, but their listeners start returning true once
        // finished is set.
        triggerDoor.openDoor();
    }
    
    
    
}
