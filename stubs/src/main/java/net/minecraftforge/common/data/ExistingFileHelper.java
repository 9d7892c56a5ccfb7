// Stand-in for Forge's ExistingFileHelper: only what cave_dweller calls.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
