// Stand-in for DataFixerUpper's Applicative: only what cave_dweller calls.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> f, App<F, A> value);
}
