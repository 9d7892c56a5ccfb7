// Stand-in for GeckoLib's AnimationBuilder: only what cave_dweller calls.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final List<String> names = new ArrayList<>();
    private final List<ILoopType> loops = new ArrayList<>();

    public AnimationBuilder addAnimation(String name, ILoopType loop) {
        names.add(name);
        loops.add(loop);
        return this;
    }


    public List<String> getNames() { return names; }


    @Override
    public boolean equals(Object o) { return o instanceof AnimationBuilder b && names.equals(b.names) && loops.equals(b.loops); }

    @Override
    public int hashCode() { return names.hashCode() * 31 + loops.hashCode(); }
}
