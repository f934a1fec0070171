package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's message channel between the integrated client and server. Every message
 * crosses as bytes: its id and encoding into a buffer, then decoding by id and the registered
 * handler with the receiving side's context.
 */
public class SimpleChannel {
    private record Registration<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Registration<M> registration = new Registration<>(id, encoder, decoder, handler);
        byType.put(type, registration);
        byId.put(id, registration);
    }

    /** Only the integrated client is connected: messages to any other player are dropped. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(target.player().m_20148_())) {
            deliver(message, null);
        }
    }

    /**
     * Always delivers to the integrated server; Forge sends to whichever server the client is
     * connected to.
     */
    public void sendToServer(Object message) {
        Minecraft mc = Minecraft.m_91087_();
        deliver(message, mc.getSingleplayerServer().m_6846_().getPlayer(mc.f_91074_.m_20148_()));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Registration<M> out = (Registration<M>) byType.get(message.getClass());
        if (out == null) {
            throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id());
        out.encoder().accept(message, buf);

        Registration<Object> in = (Registration<Object>) byId.get(buf.m_130242_());
        Object decoded = in.decoder().apply(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Message " + decoded.getClass() + " left " + buf.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread, inside send or sendToServer; Forge runs
        // it later on the receiving side's network thread.
        in.handler().accept(decoded, () -> context);
    }
}
