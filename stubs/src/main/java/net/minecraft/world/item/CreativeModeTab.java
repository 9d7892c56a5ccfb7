// Stand-in for the game's CreativeModeTab: only what cave_dweller calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public static final CreativeModeTab f_40753_ = new CreativeModeTab("misc");
    public final String name;
    public final List<Item> items = new ArrayList<>();

    public CreativeModeTab(String name) { this.name = name; }

    public interface Output {
        void accept(ItemLike item);
    }
}
