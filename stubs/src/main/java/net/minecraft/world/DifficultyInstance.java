// Stand-in for the game's DifficultyInstance: only what cave_dweller calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }

    public Difficulty getDifficulty() { return difficulty; }
}
