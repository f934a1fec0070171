package net.minecraft.world.entity.player;

import com.dragonminez.common.stats.StatsCapability;
import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for the game's player: profile, inventory with its selected slot, and XP level. */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public int experienceLevel;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
        // DragonMine Z attaches its stats to every player.
        getCapability(StatsCapability.INSTANCE);
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Written as a compound keyed by slot number; the game writes a list of item tags, each
        // with its slot byte.
        tag.m_128365_("Inventory", inventory.save());
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", experienceLevel);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.m_128469_("Inventory"));
        inventory.f_35977_ = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
    }
}
