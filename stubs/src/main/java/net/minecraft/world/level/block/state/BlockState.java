// Stand-in for the game's BlockState: only what cave_dweller calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }
    public Block getBlock() { return m_60734_(); }

    /**
     * Any property is accepted, and each call builds a new object. The game throws for a property
     * the block does not define and returns shared canonical states, which it compares by
     * identity.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }


    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) { return m_61143_(property); }

    public boolean m_60713_(Block other) { return block == other; }
    public boolean is(Block other) { return m_60713_(other); }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public boolean is(TagKey<Block> tag) { return m_204336_(tag); }
    public boolean m_60795_() { return block.material == Material.AIR; }
    public Material m_60767_() { return block.material; }
    public boolean m_60815_() { return block.hasCollision && block.material.m_76334_(); }
    /**
     * This passes a null collision context where the game passes CollisionContext.empty(), so any
     * shape override that reads the context gets null here.
     */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, null); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return m_60808_(level, pos); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.hasCollision ? m_60808_(level, pos) : Shapes.empty(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroyTime; }
    public boolean m_155947_() { return block.newBlockEntity(BlockPos.ZERO, this) != null; }
    public boolean hasBlockEntity() { return m_155947_(); }
    public FluidState m_60819_() { return new FluidState(block.fluid); }
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return block.soundType; }
    /**
     * Here only a non-negative destroy time matters and the entity is ignored. The game's default
     * instead checks dragon immunity for the ender dragon and wither rules for withers and their
     * skulls.
     */
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) { return block.destroyTime >= 0; }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block + "" + values; }
}
