// Stand-in for the game's BlockStateProperties: only what cave_dweller calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing");
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
}
