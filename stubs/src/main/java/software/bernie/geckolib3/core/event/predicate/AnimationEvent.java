// Stand-in for GeckoLib's AnimationEvent: only what cave_dweller calls.
package software.bernie.geckolib3.core.event.predicate;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.controller.AnimationController;

public class AnimationEvent<T extends IAnimatable> {
    public final float limbSwing, limbSwingAmount, partialTick;
    private final boolean moving;
    private AnimationController<T> controller;

    /**
     * The animatable is dropped here, while GeckoLib keeps it for the predicate to read through
     * getAnimatable.
     */
    public AnimationEvent(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.limbSwing = limbSwing;
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.moving = isMoving;
    }


    public boolean isMoving() { return moving; }

    public AnimationController<T> getController() { return controller; }

    public void setController(AnimationController<T> controller) { this.controller = controller; }
}
