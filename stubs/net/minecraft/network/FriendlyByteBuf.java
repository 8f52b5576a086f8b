// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    public final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
