package net.minecraft.world.entity.ai.attributes;

/** Stand-in for the game's attribute registry: max health only. */
public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);

    private Attributes() {
    }
}
