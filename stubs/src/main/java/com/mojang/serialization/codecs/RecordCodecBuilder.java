// Stand-in for DataFixerUpper's RecordCodecBuilder: only what cave_dweller calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import java.util.function.Function;

// Reads an F out of the object O is stored in.
public class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) { return (RecordCodecBuilder<O, F>) app; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        // Returns the value or throws, for instance on a non-object, whereas DataFixerUpper's
        // codecs decode through DynamicOps and report failure in a DataResult.
        return json -> b.decoder.apply(json.getAsJsonObject());
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Object> {
        public <F1> Products.P1<Mu<O>, F1> group(App<Mu<O>, F1> f1) { return new Products.P1<>(f1); }

        @Override
        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> f, App<Mu<O>, A> value) {
            RecordCodecBuilder<O, A> b = unbox(value);
            return new RecordCodecBuilder<>(obj -> f.apply(b.decoder.apply(obj)));
        }
    }
}
