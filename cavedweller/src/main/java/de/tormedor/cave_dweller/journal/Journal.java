/*
 * Builds the cave-dweller journal as a finished written book, recognises journal items by their
 * NBT markers, and keeps a per-player found flag. full() fills a written book's tag with book
 * metadata, the fullTag marker and every entry of the book array as a JSON text page. isPage and
 * isFull test stacks for the two markers, and carried() turns a player's main inventory into a
 * weight. nextPage and markFound read and set the found flag, which is stored in the player's
 * Forge persisted data.
 */
package de.tormedor.cave_dweller.journal;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Journal {
    /**
     * Marker key for a single page; isPage only checks that the key exists, and the event code
     * reads its int value as the page index.
     */
    public static final String pageTag = "cave_dweller_page";
    /**
     * Boolean marker set by full(); isFull reads it with getBoolean, so a missing or false value
     * means the stack is not a full journal.
     */
    public static final String fullTag = "cave_dweller_full_journal";
    /**
     * Boolean in the player's persisted data, set by markFound and read by nextPage.
     */
    private static final String foundKey = "cave_dweller_journal_found";

    /**
     * What a full journal adds in carried(), where a loose page adds 1; count() returns the same
     * value for the event code.
     */
    private static final int weight = 13;
    /**
     * Page texts in reading order; full() writes one book page per entry, and each \n\n gives a
     * blank line inside a page.
     */
    private static final String[] book = {
        "If you found this, I made it out. Most of the others didn't.\n\nThis is everything I learned about the thing in the caves. Read all of it before you go back down.",
        "I came down for iron. The mineshaft was quiet in the wrong way.\n\nNo bats. No zombies. Like everything else had already left.",
        "Day 3. Footsteps behind me again. I stopped walking and they stopped too.\n\nEchoes don't take one extra step.",
        "It doesn't come straight at you. It follows and keeps its distance, low to the ground, like it's trying not to be seen.",
        "My torches kept going out. Only the ones behind me.\n\nIt doesn't like the light, but it isn't scared of it. Keep a light in your hand. The ones on the walls are for it, not you.",
        "Saw it. Tall, bent over, crouched by the wall. As long as I watched it, it stayed put.\n\nThe second I turned to run it was on me. Don't turn your back on it.",
        "Heard my own pickaxe two tunnels over. I wasn't mining.\n\nIt copies sounds. If something doesn't make sense down here, it probably isn't real.",
        "There's a pounding in your ears when it's close. I used to think it was just me.\n\nWhen you hear it, stop and find it before it finds you.",
        "I sealed myself into the wall once. It didn't dig after me. It waited for hours.\n\nHiding doesn't make it leave. It's more patient than your food is.",
        "Ender pearls work once. Boats work once. Jumping into the ravine works once.\n\nWhatever gets you out, it learns. Don't use the same trick twice.",
        "It learns the way you go. It took apart my walls and climbed my ladders. It walked around my lava pit and never used that tunnel again.\n\nYou get one try with a trap.",
        "It went into my house while I was gone. Torches out, chests moved.\n\nIt came up once at night too. The surface isn't safe either.",
        "It wants this book. When I carry it, it finds me faster.\n\nIf you're reading this somewhere dark, it's already on its way.",
        "Something else, up top. At dusk I saw a sheep at the treeline, standing on two legs.",
        "It didn't graze. It didn't move. It just watched me.\n\nI went back down. I still don't know which of them I'd rather be near.",
        "I found the others' things by the ravine. Everything they tried, it had already learned.\n\nSo I stopped running and made a plan.",
        "Iron armor. A sword. A shield. Torches in my hand, not on the walls. Food for a week.\n\nA dead end with one way in, so it couldn't come from behind.",
        "It came on the fourth night. The pounding first, then the breathing.\n\nI kept my eyes on it and didn't move. It crept closer than it ever had.",
        "When it lunged I took it on the shield and hit back. I hit it again before it could get its claws around me.\n\nIf it gets hold of you, it doesn't let go. Don't let it close the gap.",
        "It bled. It screamed, and for once it wasn't copying anyone.\n\nI didn't stop. I pushed forward with the torch in its face and kept swinging.",
        "It ran. Not the slow backing off it does when it's playing with you. It ran.\n\nIt hasn't come back to that tunnel since.",
        "Hurting it works, but not forever. It heals, and it remembers who hurt it.\n\nWhen it runs, don't chase it into the dark. Get out while it's gone.",
        "I'm going up the ladder for good. I'm leaving this where the next person will find it.\n\nIf you hear something breathing behind you, turn around. Don't run. Make it afraid of you."};

    public static int count() {
        return weight;
    }

    public static ItemStack page(int index) {
        return full();
    }

    /**
     * Each call builds a new stack, so a caller can add it to an inventory or drop it without
     * sharing it with anyone else.
     */
    public static ItemStack full() {
        ItemStack item = new ItemStack(Items.WRITTEN_BOOK);
        CompoundTag cmp = item.getOrCreateTag();
        cmp.putString("title", "Down Here");
        cmp.putString("author", "Alex");
        // Generation 0 marks the book as an original rather than a copy.
        cmp.putInt("generation", 0);
        // pages are already resolved text components
        cmp.putBoolean("resolved", true);
        cmp.putBoolean(fullTag, true);
        // List.of rejects null elements, so every entry of book must be non-null or this throws.
        cmp.put("pages", toList(List.of(book)));
        return item;
    }

    /**
     * Turns each string into a literal text component's JSON, e.g. "No bats." becomes {"text":"No
     * bats."}, the page form a written book holds.
     */
    private static ListTag toList(List<String> list) {
        ListTag tag = new ListTag();
        for (String page : list)
            tag.add(StringTag.valueOf(Component.Serializer.toJson(Component.literal(page))));
        return tag;
    }

    public static boolean isPage(ItemStack stack) {
        // All three must hold: a written book item, a tag at all, and the page key present with
        // any value type.
        return stack.is(Items.WRITTEN_BOOK) && stack.hasTag() && stack.getTag().contains(pageTag);
    }

    public static boolean isFull(ItemStack stack) {
        // getBoolean yields false when the key is absent, so only books built by full() or tagged
        // the same way pass.
        return stack.is(Items.WRITTEN_BOOK) && stack.hasTag() && stack.getTag().getBoolean(fullTag);
    }

    /**
     * Returns the sub-compound under Player.PERSISTED_NBT_TAG, the part of Forge's persistent data
     * kept across respawn. The put on first use matters because getCompound hands back a fresh,
     * unattached compound when the key is missing, and writes to that would be lost.
     */
    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(Player.PERSISTED_NBT_TAG)) persistent.put(Player.PERSISTED_NBT_TAG, new CompoundTag());
        return persistent.getCompound(Player.PERSISTED_NBT_TAG);
    }

    public static int nextPage(Player player, RandomSource random) {
        // Returns 0 while the player has not found the journal and -1 once the flag is set.
        return data(player).getBoolean(foundKey) ? -1 : 0;
    }

    public static void markFound(Player player, int index) {
        // Repeated calls, as the periodic inventory scan makes, just rewrite true.
        data(player).putBoolean(foundKey, true);
    }

    public static boolean markRead(Player player, int index) {
        return false;
    }

    /**
     * Sums over the main inventory list only, since armor and offhand live in separate lists. Each
     * matching slot counts once whatever its stack size, and isFull is tested first, so a book
     * with both markers adds 13. Example: one full journal and two pages give 13 + 1 + 1 = 15.
     */
    public static int carried(Player player) {
        int total = 0;

        for (ItemStack stack : player.getInventory().items) {
            if (isFull(stack)) {
                total += weight;
            } else if (isPage(stack)) {
                total += 1;
            }
        }

        return total;
    }
}
