package net.minecraft.advancements;

/** Stand-in for the game's advancement criterion; its trigger is left out. */
public class Criterion {
}
