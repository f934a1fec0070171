package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Stand-in for the game's entity: id, world, rotations, and saving to and loading from NBT,
 * Forge's capabilities included (attached when first asked for).
 */
public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    private boolean removed;
    private final Map<Capability<?>, INBTSerializable<CompoundTag>> capabilities = new LinkedHashMap<>();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    /**
     * The game drops a non-finite angle; here any value is stored.
     */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    @SuppressWarnings("unchecked")
    public <T extends INBTSerializable<CompoundTag>> T getCapability(Capability<T> capability) {
        return (T) capabilities.computeIfAbsent(capability, Capability::create);
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // The game saves both angles in one Rotation list tag.
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        addAdditionalSaveData(tag);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((capability, data) -> caps.m_128365_(capability.getName(), data.serializeNBT()));
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        yRot = tag.m_128457_("YRot");
        xRot = tag.m_128457_("XRot");
        readAdditionalSaveData(tag);
        CompoundTag forgeCaps = tag.m_128469_("ForgeCaps");
        // Only capabilities already created are filled; the game attaches all of them before
        // loading.
        capabilities.forEach((capability, data) -> {
            if (forgeCaps.m_128441_(capability.getName())) {
                data.deserializeNBT(forgeCaps.m_128469_(capability.getName()));
            }
        });
    }

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected abstract void readAdditionalSaveData(CompoundTag tag);
}
