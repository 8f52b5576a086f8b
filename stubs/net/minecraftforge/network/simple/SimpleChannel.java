// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    public final ResourceLocation name;
    /** Registered messages by their id. */
    public final Map<Integer, MessageBuilder<?>> messages = new HashMap<>();
    /** The server's player for this client's connection; the host sets it when the client joins. */
    public static ServerPlayer connectedPlayer;
    private final Supplier<String> version;
    private final Predicate<String> serverAcceptedVersions;

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /**
     * The direction is ignored, so a message is never rejected for arriving on the wrong side, as
     * Forge would do.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id);
    }

    /** Encodes the message behind its id byte, then decodes and handles those bytes as the server. */
    public void sendToServer(Object message) {
        // Versions are tested on each send; Forge tests them once, during the login handshake.
        if (connectedPlayer == null || !serverAcceptedVersions.test(version.get())) {
            throw new IllegalStateException("not connected to a server that accepts channel " + name);
        }
        MessageBuilder<?> sent = messages.values().stream().filter(m -> m.type == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unregistered message " + message.getClass()));
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.source.writeByte(sent.id);
        sent.encodeUnchecked(message, out);
        byte[] bytes = new byte[out.source.readableBytes()];
        out.source.readBytes(bytes);

        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        // The handler runs at once on the caller's thread, with no network in between; Forge
        // delivers it later on the server.
        messages.get((int) in.source.readByte()).receive(in, new NetworkEvent.Context(connectedPlayer));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        public final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.messages.put(id, this);
        }

        private void encodeUnchecked(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        private void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            consumer.accept(message, () -> context);
        }
    }
}
