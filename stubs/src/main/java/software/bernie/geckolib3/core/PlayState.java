// Stand-in for GeckoLib's PlayState: only what cave_dweller calls.
package software.bernie.geckolib3.core;

public enum PlayState { CONTINUE, STOP }
