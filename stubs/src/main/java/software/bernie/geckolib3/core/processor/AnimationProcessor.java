// Stand-in for GeckoLib's AnimationProcessor: only what cave_dweller calls.
package software.bernie.geckolib3.core.processor;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib3.geo.render.built.GeoBone;

public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new HashMap<>();

    public void registerModelRenderer(GeoBone bone) { bones.putIfAbsent(bone.name, bone); }

    public GeoBone getBone(String name) { return bones.get(name); }
}
