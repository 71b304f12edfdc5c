// Stand-in for GeckoLib's AnimationState (GeckoLib is not to be had here).
package software.bernie.geckolib.core.animation;

public class AnimationState<T> {
    private final float partialTick;

    public AnimationState(float partialTick) { this.partialTick = partialTick; }

    public float getPartialTick() { return partialTick; }
}
