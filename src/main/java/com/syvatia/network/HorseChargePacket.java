/*
 * Carries a horse's entity id and a charging flag from client to server. The handler looks that id
 * up in the sending player's level and, when the entity is a horse, stores the flag in its
 * persistent data under the key hcd_clientCharging. encode and decode must handle the int before
 * the boolean, in matching order.
 */
package com.syvatia.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class HorseChargePacket {

    public final int horseId;
    public final boolean charging;

    public HorseChargePacket(int horseId, boolean charging) {

        this.horseId = horseId;
        this.charging = charging;
    }

    public static void encode(HorseChargePacket msg, FriendlyByteBuf buf) {

        buf.writeInt(msg.horseId);
        buf.writeBoolean(msg.charging);
    }

    public static HorseChargePacket decode(FriendlyByteBuf buf) {

        return new HorseChargePacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(HorseChargePacket msg, Supplier<NetworkEvent.Context> ctx) {

        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {

            ServerPlayer sender = context.getSender();
            // With no sending player there is no level to search, so the packet is dropped.
            if (sender == null) return;

            Level level = sender.m_9236_();
            Entity ent = level.m_6815_(msg.horseId);

            if (ent instanceof AbstractHorse horse) {

                // only the rider controlling the horse may set its charging state
                if (horse.m_6688_() == sender) {

                    horse.getPersistentData().m_128379_("hcd_clientCharging", msg.charging);
                }
            }
        });
        // This marks the packet handled once the work is queued, before that work runs.
        context.setPacketHandled(true);
    }
}
