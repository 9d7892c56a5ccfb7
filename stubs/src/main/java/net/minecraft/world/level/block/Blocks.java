// Stand-in for the game's Blocks: only what cave_dweller calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;

public class Blocks {
    /**
     * The sounds here are only wood and stone. The game gives dirt gravel sounds, grass blocks
     * grass sounds, ladders ladder sounds, nether wart blocks wart sounds, and iron doors and
     * redstone blocks metal sounds.
     */
    public static final Block AIR = new Block(Properties.of(Material.AIR, 0, SoundType.STONE).m_60910_());
    public static final Block STONE = new Block(Properties.of(Material.STONE, 1.5F, SoundType.STONE));
    public static final Block DIRT = new Block(Properties.of(Material.DIRT, 0.5F, SoundType.STONE));
    public static final Block GRASS_BLOCK = new Block(Properties.of(Material.DIRT, 0.6F, SoundType.STONE));
    public static final Block WATER = new Block(Properties.of(Material.WATER, 100, SoundType.STONE).m_60910_().fluid(Fluids.f_76193_));
    /**
     * All four torches get a null flame particle here, while the game gives torches flame
     * particles and soul torches soul-fire flame particles.
     */
    public static final Block TORCH = new TorchBlock(torch(14), null);
    public static final Block WALL_TORCH = new WallTorchBlock(torch(14), null);
    public static final Block SOUL_TORCH = new TorchBlock(torch(10), null);
    public static final Block SOUL_WALL_TORCH = new WallTorchBlock(torch(10), null);
    public static final Block LADDER = new LadderBlock(Properties.of(Material.DECORATION, 0.4F, SoundType.f_56736_));
    public static final Block OAK_DOOR = new DoorBlock(Properties.of(Material.WOOD, 3, SoundType.f_56736_));
    public static final Block IRON_DOOR = new DoorBlock(Properties.of(Material.STONE, 5, SoundType.STONE));
    public static final Block REDSTONE_BLOCK = new Block(Properties.of(Material.STONE, 5, SoundType.STONE));
    public static final Block NETHER_WART_BLOCK = new Block(Properties.of(Material.DIRT, 1, SoundType.f_56736_));
    public static final Block CHEST = new Block(Properties.of(Material.WOOD, 2.5F, SoundType.f_56736_)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    };
    public static final Block BARREL = new Block(Properties.of(Material.WOOD, 2.5F, SoundType.f_56736_)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BarrelBlockEntity(pos, state); }
    };
    public static final Block f_50081_ = TORCH, f_50082_ = WALL_TORCH, f_50139_ = SOUL_TORCH, f_50140_ = SOUL_WALL_TORCH;
    public static final Block f_50155_ = LADDER, f_50330_ = REDSTONE_BLOCK, f_50451_ = NETHER_WART_BLOCK;

    static {
        BlockTags.WOODEN_DOORS.members.add(OAK_DOOR);
    }

    private static Properties torch(int light) {
        return Properties.of(Material.DECORATION, 0, SoundType.f_56736_).m_60910_().lightLevel(light);
    }
}
