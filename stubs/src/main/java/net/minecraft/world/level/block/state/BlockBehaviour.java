// Stand-in for the game's BlockBehaviour: only what cave_dweller calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    public final Material material;
    public final boolean hasCollision;
    public final SoundType soundType;
    public final float destroyTime;
    public final int lightEmission;
    public final Fluid fluid;
    public final MapColor mapColor;
    public final StatePredicate isViewBlocking;

    protected BlockBehaviour(Properties p) {
        this.material = p.material != null ? p.material : p.hasCollision ? Material.STONE : Material.DECORATION;
        this.hasCollision = p.hasCollision;
        this.soundType = p.soundType;
        this.destroyTime = p.destroyTime;
        this.lightEmission = p.light;
        this.fluid = p.fluid;
        this.mapColor = p.mapColor;
        this.isViewBlocking = p.isViewBlocking;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return material == Material.AIR || material == Material.WATER ? Shapes.empty() : Shapes.block();
    }

    public static class Properties {
        Material material;
        MapColor mapColor = MapColor.f_283825_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        float destroyTime;
        int light;
        Fluid fluid = Fluids.EMPTY;
        StatePredicate isViewBlocking = (s, l, p) -> s.m_60815_();

        public static Properties m_284310_() { return new Properties(); }

        public static Properties of(Material material, float destroyTime, SoundType sound) {
            Properties p = new Properties();
            p.material = material;
            p.destroyTime = destroyTime;
            p.soundType = sound;
            return p;
        }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60910_() { hasCollision = false; return this; }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        /**
         * Only the destroy time is set to zero here. The game's instabreak also sets explosion
         * resistance to zero.
         */
        public Properties m_60966_() { destroyTime = 0; return this; }
        public Properties m_60971_(StatePredicate predicate) { isViewBlocking = predicate; return this; }
        /**
         * Here every state of the block gets one fixed level. The game takes a function of the
         * block state.
         */
        public Properties lightLevel(int light) { this.light = light; return this; }
        public Properties fluid(Fluid fluid) { this.fluid = fluid; return this; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}
