/*
 * Five named constants, STROLL through RETREAT, with no fields or behavior.
 */
package de.tormedor.cave_dweller.entities;

public enum Mood {
    STROLL,
    STALK,
    AMBUSH,
    CHASE,
    RETREAT;
}
