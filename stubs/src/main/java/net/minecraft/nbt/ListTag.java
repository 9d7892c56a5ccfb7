// Stand-in for the game's ListTag: only what cave_dweller calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int i) { return list.get(i); }
    /**
     * Takes any tag, unlike the game's ListTag, which rejects elements of a different type from
     * the rest.
     */
    @Override
    public void add(int i, Tag t) { list.add(i, t); }
    @Override
    public int size() { return list.size(); }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
}
