/*
 * A wall-mounted torch block with the same empty m_214162_ override and the same item drop in
 * m_5707_ as the standing torch, plus its own m_5940_. That method reads FACING from the state and
 * picks a box. Each of the four horizontal facings gets a thin box against the block edge opposite
 * that direction, and any other direction gets an upright, centred box.
 */
package de.tormedor.cave_dweller.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CustomWallTorchBlock extends WallTorchBlock {
    /**
     * m_5940_ looks this property up on every call, so every state it is given must carry it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public CustomWallTorchBlock() {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_)
            .m_60910_()
            .m_60966_()
            .m_60971_((state, level, pos) -> false)
            .m_60918_(SoundType.f_56736_), null
        );
    }

    @Override
    public void m_214162_(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {
    }

    @Override
    public VoxelShape m_5940_(final BlockState state, final BlockGetter world, final BlockPos pos, final CollisionContext context) {
        Direction direction = state.m_61143_(FACING);
        VoxelShape shape;

        // For example, NORTH gives x 5 to 11, y 3 to 13, z 10 to 16: a 6 by 10 by 6 box on the
        // south edge. EAST and WEST swap the roles of x and z.
        switch(direction) {
            case NORTH:
                shape = Block.m_49796_(5, 3, 10, 11, 13, 16);
                break;
            case SOUTH:
                shape = Block.m_49796_(5, 3, 0, 11, 13, 6);
                break;
            case WEST:
                shape = Block.m_49796_(10, 3, 5, 16, 13, 11);
                break;
            case EAST:
                shape = Block.m_49796_(0, 3, 5, 6, 13, 11);
                break;
            // UP, DOWN or any value not listed above falls here, giving a box that stands on the
            // floor from y 0 to 10.
            default:
                shape = Block.m_49796_(5, 0, 5, 11, 10, 11);
        }

        return shape;
    }

    @Override
    public void m_5707_(final Level level, final BlockPos pos, final BlockState state, final Player player) {
        dropTorch(level, pos);
        super.m_5707_(level, pos, state, player);
    }

    private void dropTorch(final Level level, final BlockPos pos) {
        // This guard protects the ServerLevel cast below, which runs only when f_46443_ is false.
        if (!level.f_46443_) {
            m_49840_((ServerLevel) level, pos, new ItemStack(Items.f_42000_));
        }
    }
}
