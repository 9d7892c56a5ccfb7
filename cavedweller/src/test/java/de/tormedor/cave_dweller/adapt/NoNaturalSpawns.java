package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;

import org.junit.jupiter.api.BeforeAll;

// The adapt tests' common start: no dweller of the natural spawner gets in the way.
abstract class NoNaturalSpawns {
    @BeforeAll
    static void noNaturalSpawns() {
        Fixture.forge(); // the first start loads the config file, so the value is set after it
        ServerConfig.MAXIMUM_AMOUNT.set(0);
    }
}
