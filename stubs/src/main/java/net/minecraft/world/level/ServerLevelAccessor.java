// Stand-in for the game's ServerLevelAccessor: only what cave_dweller calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;

public interface ServerLevelAccessor extends LevelAccessor {
    DifficultyInstance m_6436_(BlockPos pos);
}
