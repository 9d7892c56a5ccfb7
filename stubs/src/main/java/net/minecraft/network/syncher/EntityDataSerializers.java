// Stand-in for the game's EntityDataSerializers: only what cave_dweller calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /**
     * Empty markers that cannot write, read or copy a value, unlike the game's serializers.
     */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> BOOLEAN = f_135035_;
    public static final EntityDataSerializer<Integer> INT = f_135028_;
    public static final EntityDataSerializer<Float> FLOAT = f_135029_;
}
