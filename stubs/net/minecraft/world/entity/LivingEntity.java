package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Stand-in for the game's living entity: body and head rotations, health and effects. */
public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private final AttributeInstance maxHealth = new AttributeInstance(Attributes.f_22276_);
    private float health;
    /** Active effects: effect id to remaining ticks. */
    public final Map<String, Integer> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
        health = getMaxHealth();
    }

    /** Only max health is an attribute here; any other reads as absent. */
    public AttributeInstance m_21051_(Object attribute) {
        // The game's living entities carry more attributes, such as movement speed, which give an
        // instance there, not null.
        return attribute == Attributes.f_22276_ ? maxHealth : null;
    }

    public float getMaxHealth() {
        return (float) maxHealth.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean m_21219_() {
        // Clears with no per-effect removal callbacks, which the game runs for each effect it
        // removes.
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        CompoundTag effects = new CompoundTag();
        activeEffects.forEach(effects::m_128405_);
        tag.m_128365_("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
        activeEffects.clear();
        CompoundTag effects = tag.m_128469_("active_effects");
        effects.getAllKeys().forEach(id -> activeEffects.put(id, effects.getInt(id)));
    }
}
