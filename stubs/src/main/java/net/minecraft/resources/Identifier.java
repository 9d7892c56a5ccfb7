// Stand-in for the game's Identifier (later name of ResourceLocation): only what cave_dweller calls.
package net.minecraft.resources;

public class Identifier extends ResourceLocation {
    private Identifier(String namespace, String path) { super(namespace, path); }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
}
