// Stand-in for GeckoLib's AnimationFactory: only what cave_dweller calls.
package software.bernie.geckolib3.core.manager;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib3.core.IAnimatable;

public class AnimationFactory {
    private final IAnimatable animatable;
    private final Map<Integer, AnimationData> data = new HashMap<>();

    public AnimationFactory(IAnimatable animatable) { this.animatable = animatable; }

    // The animatable registers its controllers into fresh data the first time an id is asked for.
    public AnimationData getOrCreateAnimationData(int id) {
        AnimationData d = data.get(id);
        if (d == null) {
            data.put(id, d = new AnimationData());
            animatable.registerControllers(d);
        }
        return d;
    }
}
