// Stand-in for the game's WallTorchBlock: only what cave_dweller calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The wall torch inherits the centred torch particle, which is 0.7 up from the block's origin. The
 * game's wall torch shifts its particles 0.27 toward the wall and 0.22 higher.
 */
public class WallTorchBlock extends TorchBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public WallTorchBlock(Properties properties, ParticleOptions flameParticle) {
        super(properties, flameParticle);
        registerDefaultState(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    // The box leans on the wall opposite the facing direction.
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction d = state.m_61143_(FACING);
        double x = 8 - d.getStepX() * 5.5, z = 8 - d.getStepZ() * 5.5;
        return m_49796_(x - 2.5, 3, z - 2.5, x + 2.5, 13, z + 2.5);
    }
}
