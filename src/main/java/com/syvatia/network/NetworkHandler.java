/*
 * Builds the mod's single network channel and binds the horse charging packet's encoder, decoder
 * and handler to it for client-to-server traffic.
 */
package com.syvatia.network;

import com.syvatia.SyvaTia;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTO = "1";
    /**
     * Each side accepts the other only when both report the same protocol string, so changing
     * PROTO shuts out peers on the old value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(SyvaTia.MOD_ID, "main"),
            () -> PROTO,
            version -> PROTO.equals(version),
            version -> PROTO.equals(version)
    );
    /**
     * Each registration takes the current value and then increments it, so the horse packet gets
     * id 0.
     */
    private static int id = 0;

    public static void register() {

        CHANNEL.messageBuilder(HorseChargePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(HorseChargePacket::encode)
                .decoder(HorseChargePacket::decode)
                .consumerMainThread(HorseChargePacket::handle)
                .add();
    }
}
