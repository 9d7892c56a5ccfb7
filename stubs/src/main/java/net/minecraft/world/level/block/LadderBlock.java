// Stand-in for the game's LadderBlock: only what cave_dweller calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LadderBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public LadderBlock(Properties properties) {
        super(properties);
        // Only FACING is set; the game's ladder also has a WATERLOGGED property, false by default.
        registerDefaultState(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    // A 3-pixel slab against the wall opposite the facing direction.
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction d = state.m_61143_(FACING);
        double x = 8 - d.getStepX() * 6.5, z = 8 - d.getStepZ() * 6.5;
        double hx = d.getStepX() != 0 ? 1.5 : 8, hz = d.getStepZ() != 0 ? 1.5 : 8;
        return m_49796_(x - hx, 0, z - hz, x + hx, 16, z + hz);
    }
}
