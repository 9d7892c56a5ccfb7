// Stand-in for GeckoLib's AnimationController: only what cave_dweller calls.
package software.bernie.geckolib3.core.controller;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

public class AnimationController<T extends IAnimatable> {
    public final String name;
    private final IAnimationPredicate<T> predicate;
    private AnimationBuilder animation;
    private boolean needsReload;
    // How often an animation was (re)started: a new builder, or the same one after markNeedsReload.
    public int starts;

    /**
     * The animatable and transitionTicks are dropped here, while GeckoLib keeps the tick count to
     * blend from one animation into the next.
     */
    public AnimationController(T animatable, String name, float transitionTicks, IAnimationPredicate<T> predicate) {
        this.name = name;
        this.predicate = predicate;
    }

    public void setAnimation(AnimationBuilder builder) {
        if (!needsReload && builder != null && builder.equals(animation)) return;
        animation = builder;
        needsReload = false;
        starts++;
    }

    public void markNeedsReload() { needsReload = true; }

    public AnimationBuilder getAnimation() { return animation; }

    public PlayState process(AnimationEvent<T> event) {
        event.setController(this);
        return predicate.test(event);
    }

    @FunctionalInterface
    public interface IAnimationPredicate<P extends IAnimatable> {
        PlayState test(AnimationEvent<P> event);
    }
}
