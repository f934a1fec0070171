/*
 * Mod entry point. The constructor logs a banner and hooks common setup, which registers the
 * network channel, while the nested server listener ties character persistence to the server and
 * player lifecycle. On server start it loads the addon config and checks storage compatibility. On
 * login it restores the active character and then pushes the character list to that client. On
 * logout and on server stop it saves the active character.
 */
package com.velmeno.dmzcharacterslots;

import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzStorageBridge;
import com.velmeno.dmzcharacterslots.config.AddonConfig;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.RequestCharacterListC2S;
import com.velmeno.dmzcharacterslots.snapshot.CharacterSwitchService;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

@Mod(Reference.MOD_ID)
public class DMZCharacterSlots {

    private static final Logger LOGGER = LogUtils.getLogger();

    public DMZCharacterSlots() {
        printBanner();

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Network registration waits for common setup on the mod bus; the channel it creates is
        // the one the login handler later sends through.
        modEventBus.addListener(this::commonSetup);
    }

    private void printBanner() {
        LOGGER.info("========================================");
        LOGGER.info("   DMZCharacterSlots  ·  by ExampleAuthor");
        LOGGER.info("   Mod Iniciado correctamente.");
        LOGGER.info("========================================");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        NetworkHandler.register();
    }

    // ─── Event Bus del servidor ───────────────────────────────────

    @Mod.EventBusSubscriber(modid = Reference.MOD_ID)
    public static class ServerEvents {

        @SubscribeEvent
        public static void onServerStarting(ServerStartingEvent event) {
            AddonConfig.load();
            // Config is reloaded on every server start, before the storage-mode check runs.
            DmzStorageBridge.ensureCompatibleStorageMode();
        }

        @SubscribeEvent
        public static void onServerStopping(ServerStoppingEvent event) {
            // Guarda al personaje activo de cada jugador antes de apagar el server.
            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                // Each player is saved inside its own try, so one failure is logged and the loop
                // still saves the remaining players.
                try {
                    CharacterSwitchService.saveActiveCharacter(player);
                } catch (Exception e) {
                    LOGGER.warn("Failed to save {} on server stop", player.m_36316_().getName(), e);
                }
            }
        }

        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity().m_9236_().f_46443_) {
                // Solo se procesa en el lado servidor.
                return;
            }
            // The active character is loaded before the list packet is built, and the packet goes
            // only to this player.
            if (event.getEntity() instanceof ServerPlayer sp) {
                // Recupera el personaje activo persistido.
                CharacterSwitchService.loadActiveOnLogin(sp);

                // Envía la lista de personajes al cliente para abrir el selector
                NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    RequestCharacterListC2S.buildListPacket(sp)
                );
            }
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            if (event.getEntity().m_9236_().f_46443_) {
                // Solo se procesa en el lado servidor.
                return;
            }
            if (event.getEntity() instanceof ServerPlayer sp) {
                // Logout saves the same way as server stop, but here an exception is not caught
                // and propagates to the event bus.
                CharacterSwitchService.saveActiveCharacter(sp);
            }
        }
    }
}
