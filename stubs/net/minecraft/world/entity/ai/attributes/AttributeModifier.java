package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** Stand-in for the game's attribute modifier, as an amount added to the base value. */
public record AttributeModifier(UUID id, String name, double amount) {
}
