package net.minecraft.world.entity.ai.attributes;

/** Stand-in for the game's attribute: an id and its default value. */
public record Attribute(String id, double defaultValue) {
}
