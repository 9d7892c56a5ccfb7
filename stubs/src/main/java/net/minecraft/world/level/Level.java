// Stand-in for the game's Level: only what cave_dweller calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public static final int MIN_Y = -64, MAX_Y = 320;

    public final boolean f_46443_;
    public final boolean isClientSide;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public Function<BlockPos, BlockState> generator = pos -> Blocks.AIR.m_49966_();
    public long gameTime;
    public long dayTime;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<Integer, Integer> destroyProgress = new HashMap<>();
    public Difficulty difficulty = Difficulty.NORMAL;
    protected GameRules gameRules = new GameRules();
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Long, Integer> lights = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder border = new WorldBorder();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.isClientSide = isClientSide;
        this.dimensionType = new DimensionType(dimension != NETHER);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation(name));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return m_46472_(); }
    public DimensionType m_6042_() { return dimensionType; }
    public WorldBorder m_6857_() { return border; }
    public GameRules m_46469_() { return gameRules; }
    public GameRules getGameRules() { return m_46469_(); }
    public Difficulty getDifficulty() { return difficulty; }
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return m_46467_(); }
    /**
     * The game judges day by sky darkness, which weather also raises; here only the time counts:
     * ticks 0 to 12999 and 23000 to 23999 of each 24000.
     */
    public boolean m_46461_() { return dimensionType.f_223549_() && (dayTime % 24000 < 13000 || dayTime % 24000 >= 23000); }
    public boolean m_46462_() { return dimensionType.f_223549_() && !m_46461_(); }
    public int m_141937_() { return MIN_Y; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y; }
    public boolean m_46749_(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    public boolean isLoaded(BlockPos pos) { return m_46749_(pos); }
    public boolean hasChunkAt(BlockPos pos) { return m_46749_(pos); }

    /**
     * Outside the build range the game returns void air, not plain air as here.
     */
    public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.m_49966_();
        BlockState s = blocks.get(pos.m_121878_());
        return s != null ? s : generator.apply(pos);
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * Unlike the game, no neighbour updates, block callbacks or client sync happen; only stored
     * state, light source and block entity change.
     */
    public boolean setBlock(BlockPos pos, BlockState state) {
        if (isOutsideBuildHeight(pos)) return false;
        long k = pos.m_121878_();
        blocks.put(k, state);
        int light = state.getBlock().lightEmission;
        if (light > 0) lights.put(k, light); else lights.remove(k);
        BlockEntity be = blockEntities.get(k);
        if (be == null || be.getBlockState().getBlock() != state.getBlock()) {
            be = state.getBlock().newBlockEntity(pos.m_7949_(), state);
            if (be != null) blockEntities.put(k, be); else blockEntities.remove(k);
        }
        if (be != null) be.setBlockState(state);
        return true;
    }

    public boolean placeBlock(Entity by, BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        setBlock(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(by, this, pos, state))) {
            setBlock(pos, old);
            return false;
        }
        return true;
    }

    public boolean playerDestroyBlock(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player))) return false;
        state.getBlock().m_5707_(this, pos, state, player);
        return m_46953_(pos, !player.m_7500_(), player);
    }

    /**
     * Unlike the game, no loot table is used: the drop is one stack of the block's own item, with
     * no break particles or sound.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && state.getBlock().m_5456_() != null) Block.m_49840_(this, pos, new ItemStack(state.getBlock()));
        return setBlock(pos, Blocks.AIR.m_49966_());
    }

    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return m_46961_(pos, drop); }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        if (progress < 0 || progress > 9) destroyProgress.remove(breakerId); else destroyProgress.put(breakerId, progress);
    }

    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60815_()) return false;
        }
        return true;
    }

    public boolean canSeeSky(BlockPos pos) { return m_45527_(pos); }

    /**
     * The game spreads light and lets blocks stop it; here sky light is 15 or 0, and block light
     * is each source minus its per-axis distance, through walls.
     */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return dimensionType.f_223549_() && m_45527_(pos) ? 15 : 0;
        int best = 0;
        for (Map.Entry<Long, Integer> e : lights.entrySet()) {
            BlockPos at = BlockPos.m_122022_(e.getKey());
            int d = Math.abs(at.m_123341_() - pos.m_123341_()) + Math.abs(at.m_123342_() - pos.m_123342_()) + Math.abs(at.m_123343_() - pos.m_123343_());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) { return m_45517_(layer, pos); }
    public int getMaxLocalRawBrightness(BlockPos pos) { return Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos)); }

    /**
     * The heightmap type is ignored, unlike the game; each type gives one above the top block that
     * passes the block test used here or holds fluid.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            if (s.m_60815_() || !s.m_60819_().m_76178_()) return y + 1;
        }
        return MIN_Y;
    }

    // Block-grid ray: the first block with a collision shape on the way stops it.
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to, d = to.m_82546_(from);
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = d.f_82479_ > 0 ? 1 : -1, sy = d.f_82480_ > 0 ? 1 : -1, sz = d.f_82481_ > 0 ? 1 : -1;
        double dx = d.f_82479_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_);
        double dy = d.f_82480_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_);
        double dz = d.f_82481_ == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        double tx = dx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = dy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = dz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0;
        Direction face = Direction.UP;
        for (int i = 0; i < 4096 && t <= 1; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            // Unlike the game, the clip and fluid modes are ignored and the hit point is where the
            // ray enters the block's cell, not the exact shape.
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, pos, false);
            }
            if (tx <= ty && tx <= tz) { t = tx; tx += dx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += dy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += dz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(to, face, new BlockPos(to));
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }

    public List<? extends Player> players() { return m_6907_(); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) { return m_6443_(type, box, filter); }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public void m_7605_(Entity entity, byte id) {
        if (f_46443_) entity.m_7822_(id);
    }

    /**
     * Sound and particle calls here have empty bodies, so nothing is played or shown.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        m_7785_(x, y, z, sound, source, volume, pitch, delayed);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
