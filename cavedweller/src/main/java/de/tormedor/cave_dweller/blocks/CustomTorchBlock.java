/*
 * A torch block whose m_214162_ is overridden with an empty body, so the inherited version never
 * runs, and whose m_5707_ first drops a new Items.f_42000_ stack at the block's position, then
 * calls TorchBlock's own handling.
 */
package de.tormedor.cave_dweller.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CustomTorchBlock extends TorchBlock {
    public CustomTorchBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60971_((state, level, pos) -> false).m_60918_(SoundType.f_56736_), null);
    }

    @Override
    public void m_214162_(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {
    }

    @Override
    public void m_5707_(final Level level, final BlockPos pos, final BlockState state, final Player player) {
        // The drop comes first, and the inherited handling still runs after it.
        dropTorch(level, pos);
        super.m_5707_(level, pos, state, player);
    }

    private void dropTorch(final Level level, final BlockPos pos) {
        // The cast to ServerLevel is reached only when f_46443_ is false; otherwise nothing is
        // dropped.
        if (!level.f_46443_) {
            m_49840_((ServerLevel) level, pos, new ItemStack(Items.f_42000_));
        }
    }
}
