package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

/**
 * Stand-in for the game's per-player advancement progress. Completing an advancement hands out its
 * reward, announces it to every player while the game rule is on, and shows a toast on the
 * player's own client.
 */
public class PlayerAdvancements {
    private final ServerPlayer owner;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer owner) {
        this.owner = owner;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        if (!p.grant(criterion) || !p.isDone()) {
            return false;
        }
        owner.experienceLevel += advancement.rewardLevels;
        MinecraftServer server = owner.m_20194_();
        if (server != null && server.m_129900_().m_46207_(GameRules.f_46153_)) {
            Component message = Component.m_237113_(owner.m_36316_().getName()
                    + " has made the advancement [" + advancement.m_138327_() + "]");
            server.m_6846_().m_11314_().forEach(player -> player.sendSystemMessage(message));
        }
        // The integrated client shows the toast of its own player.
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(owner.m_20148_())) {
            mc.m_91300_().add(Component.m_237113_("Advancement Made! " + advancement.m_138327_()));
        }
        return true;
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).revoke(criterion);
    }
}
