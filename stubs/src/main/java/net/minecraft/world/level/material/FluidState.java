// Stand-in for the game's FluidState: only what cave_dweller calls.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }


    public boolean m_192917_(Fluid other) { return fluid == other; }

    public boolean m_76178_() { return fluid == Fluids.EMPTY; }
}
