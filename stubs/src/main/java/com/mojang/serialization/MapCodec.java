// Stand-in for DataFixerUpper's MapCodec: only what cave_dweller calls; one named field of a json object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public record MapCodec<A>(String name, Codec<A> codec) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(obj -> codec.decode(obj.get(name)),
                (o, obj) -> obj.add(name, codec.encode(getter.apply(o))));
    }
}
