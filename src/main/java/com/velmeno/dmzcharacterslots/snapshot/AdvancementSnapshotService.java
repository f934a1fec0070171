/*
 * Saves and reapplies which advancement criteria a player has completed, as NBT keyed by
 * advancement id. capture lists each advancement's completed criteria and skips advancements with
 * none. restore compares every advancement's defined criteria with the stored set and awards or
 * revokes only the difference. restoreSilently switches one boolean game rule off around restore,
 * puts it back afterward, and three ticks later sends this player a ClearAdvancementToastsS2C.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.s2c.ClearAdvancementToastsS2C;
import com.velmeno.dmzcharacterslots.util.DelayedTaskScheduler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.network.PacketDistributor;

public final class AdvancementSnapshotService {

    private AdvancementSnapshotService() {
    }

    public static CompoundTag capture(ServerPlayer player) {
        CompoundTag out = new CompoundTag();
        MinecraftServer server = player.m_20194_();
        // With no server an empty tag is returned. Restoring an empty tag later revokes every
        // completed criterion.
        if (server == null) {
            return out;
        }
        for (Advancement advancement : server.m_129889_().m_136028_()) {
            AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
            ListTag completed = new ListTag();
            for (String criterion : progress.m_8220_()) {
                completed.add(StringTag.m_129297_(criterion));
            }
            // Only advancements with at least one completed criterion are stored, so a missing key
            // means none were completed.
            if (!completed.isEmpty()) {
                out.m_128365_(advancement.m_138327_().toString(), completed);
            }
        }
        return out;
    }

    public static void restoreSilently(ServerPlayer player, CompoundTag tag) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        GameRules rules = server.m_129900_();
        // The rule's current value is kept so it can be put back after the bulk award and revoke.
        boolean wasAnnouncing = rules.m_46207_(GameRules.f_46153_);
        rules.m_46170_(GameRules.f_46153_).m_46246_(false, server);
        restore(player, tag);
        rules.m_46170_(GameRules.f_46153_).m_46246_(wasAnnouncing, server);

        // The clear packet goes out after a delay of 3 ticks rather than at once, and only to this
        // player.
        DelayedTaskScheduler.runAfterTicks(3, () ->
            NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClearAdvancementToastsS2C()
            )
        );
    }

    private static void restore(ServerPlayer player, CompoundTag tag) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        for (Advancement advancement : server.m_129889_().m_136028_()) {
            String key = advancement.m_138327_().toString();
            Set<String> target = new HashSet<>();
            // A missing key leaves target empty, so every completed criterion of that advancement
            // gets revoked.
            if (tag.m_128441_(key)) {
                // 8 = string tag type
                ListTag list = tag.m_128437_(key, 8);
                for (int i = 0; i < list.size(); i++) {
                    target.add(list.m_128778_(i));
                }
            }
            AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
            Set<String> current = new HashSet<>();
            for (String criterion : progress.m_8220_()) {
                current.add(criterion);
            }
            // Loops over the advancement's own criteria, so stored names it no longer defines are
            // ignored. Example: criteria {a, b}, stored {a}, current {b}: a is awarded and b is
            // revoked.
            for (String criterionKey : advancement.m_138325_().keySet()) {
                boolean shouldHave = target.contains(criterionKey);
                boolean currentlyHas = current.contains(criterionKey);
                if (shouldHave && !currentlyHas) {
                    player.m_8960_().m_135988_(advancement, criterionKey);
                } else if (!shouldHave && currentlyHas) {
                    player.m_8960_().m_135998_(advancement, criterionKey);
                }
            }
        }
    }
}
