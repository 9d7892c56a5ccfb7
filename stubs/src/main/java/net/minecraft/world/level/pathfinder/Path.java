// Stand-in for the game's Path: only what cave_dweller calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;
    private int nextNodeIndex;

    /**
     * The game's constructor also takes the target position, which this stub does not keep.
     */
    public Path(List<Node> nodes, boolean reached) {
        this.nodes = nodes;
        this.reached = reached;
    }

    public Node m_77375_(int index) { return nodes.get(index); }

    public void m_77377_(int index, Node node) { nodes.set(index, node); }

    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }

    public int m_77398_() { return nodes.size(); }

    public int m_77399_() { return nextNodeIndex; }

    public boolean m_77403_() { return reached; }

    public Node getNextNode() { return nodes.get(nextNodeIndex); }

    public void advance() { nextNodeIndex++; }
}
