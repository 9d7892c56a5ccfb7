// Stand-in for GeckoLib's GeoBone: only what cave_dweller calls.
package software.bernie.geckolib3.geo.render.built;

public class GeoBone {
    public final String name;
    private boolean hidden;

    public GeoBone(String name) { this.name = name; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public boolean isHidden() { return hidden; }
}
