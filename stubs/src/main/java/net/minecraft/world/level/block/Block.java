// Stand-in for the game's Block: only what cave_dweller calls.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public Item item;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(Properties properties) { super(properties); }

    protected void registerDefaultState(BlockState state) { defaultState = state; }

    public BlockState m_49966_() { return defaultState; }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    @Override
    public Item m_5456_() {
        if (item == null) item = Items.byBlock(this);
        return item;
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game's popResource, this stub never checks the doBlockDrops game rule, so
        // drops still spawn when that rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        RandomSource r = level.f_46441_;
        // The offset is 0.25 to 0.75 on each axis. The game also lowers y by half the item
        // entity's height, and this stub does not.
        ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.25 + r.m_188500_() * 0.5, pos.m_123342_() + 0.25 + r.m_188500_() * 0.5,
                pos.m_123343_() + 0.25 + r.m_188500_() * 0.5, stack);
        drop.m_32060_();
        level.m_7967_(drop);
    }
}
