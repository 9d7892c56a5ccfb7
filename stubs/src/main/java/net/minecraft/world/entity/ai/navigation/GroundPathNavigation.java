// Stand-in for the game's GroundPathNavigation: only what cave_dweller calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /**
     * Only stored here; the game passes it to its path node evaluator.
     */
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public boolean canOpenDoors() { return canOpenDoors; }
}
