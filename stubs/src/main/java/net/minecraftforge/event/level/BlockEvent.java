// Stand-in for Forge's BlockEvent: only what cave_dweller calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;

    public BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /**
     * Forge marks only the subclasses cancelable, not the base event.
     */
    @Override
    public boolean isCancelable() { return true; }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public static class BreakEvent extends BlockEvent {
        /**
         * The state and player are dropped here, while Forge's event keeps both.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos); }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(Entity entity, LevelAccessor level, BlockPos pos, BlockState state) {
            super(level, pos);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }
}
