// Stand-in for the game's DoorBlock: only what cave_dweller calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public DoorBlock(Properties properties) {
        super(properties);
        registerDefaultState(m_49966_().m_61124_(OPEN, false).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    // Opens or closes both halves.
    public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(OPEN) == open) return;
        // Unlike the game, this plays no door sound and sends no game event. The other half is set
        // directly below, not through a neighbour shape update.
        level.setBlock(pos, state.m_61124_(OPEN, open));
        BlockPos other = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState o = level.m_8055_(other);
        if (o.m_60713_(this)) level.setBlock(other, o.m_61124_(OPEN, open));
    }
}
