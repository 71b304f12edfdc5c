// Stand-in for GeckoLib's AnimatableManager (GeckoLib is not to be had here); no animation runs here.
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
    public static class ControllerRegistrar {
    }
}
