/*
 * Tests both ends of the charge flag. The client tick handler runs with a client horse that shares
 * the server horse's id and carries the local player, and its packet sets hcd_clientCharging in
 * the server horse's persistent data. The packet handler accepts the flag only from the horse's
 * controlling rider.
 */
package com.syvatia.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvatia.TestWorld;
import com.syvatia.client.HorseChargeClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

class HorseChargeNetworkTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer rider = new ServerPlayer(TestWorld.PLAYER, world.level);
    private final AbstractHorse horse = world.horse(rider, 0.5);
    private final CompoundTag data = horse.getPersistentData();

    @Test
    void clientSendsOnlyWhenTheChargingStateFlips() {
        // A client-side Level holds the copy the local player rides, and setId ties it to the
        // server horse the packet names.
        Level client = new Level(true, 1L);
        AbstractHorse clientHorse = client.add(new AbstractHorse(TestWorld.HORSE, client));
        clientHorse.setId(horse.m_19879_());
        LocalPlayer player = client.add(new LocalPlayer(TestWorld.PLAYER, client));
        player.ride(clientHorse);
        Minecraft.m_91087_().f_91074_ = player;
        SimpleChannel.connectedPlayer = rider;

        // Standing still first, so the client's last sent state is "not charging" whatever ran before.
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        clientHorse.m_20256_(new Vec3(0, 0, 0.2));
        // Moving forward at 0.2 blocks a tick, 4 blocks a second, counts as charging on the
        // client.
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        assertTrue(data.m_128471_("hcd_clientCharging"));

        // Clearing the flag by hand makes any further packet visible.
        data.m_128473_("hcd_clientCharging");
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        assertFalse(data.m_128471_("hcd_clientCharging"), "no packet while the state holds");

        // Set by hand so that only the backward move's packet can clear it.
        data.m_128379_("hcd_clientCharging", true);
        clientHorse.m_20256_(new Vec3(0, 0, -0.2));
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        assertFalse(data.m_128471_("hcd_clientCharging"), "backing up is no charge");

        clientHorse.m_20256_(new Vec3(0, 0, 0.2));
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        // Forward again sends true, then 0.1 blocks a tick sends false.
        clientHorse.m_20256_(new Vec3(0, 0, 0.1));
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        assertFalse(data.m_128471_("hcd_clientCharging"), "too slow is no charge");

        // Leaving a charging horse ends its charge, and the next horse's charge is reported.
        clientHorse.m_20256_(new Vec3(0, 0, 0.2));
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        player.dismount();
        rider.dismount();
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        // Either the client's packet on leaving or this server tick of the riderless horse must
        // leave the flag false.
        TestWorld.tick(horse);
        assertFalse(data.m_128471_("hcd_clientCharging"), "the horse left behind stops charging");
        AbstractHorse next = world.horse(rider, 0.5);
        AbstractHorse clientNext = client.add(new AbstractHorse(TestWorld.HORSE, client));
        clientNext.setId(next.m_19879_());
        clientNext.m_20256_(new Vec3(0, 0, 0.2));
        // After leaving the old horse, the client must report a charge under the new horse's id.
        player.ride(clientNext);
        HorseChargeClient.onClientTick(new TickEvent.ClientTickEvent());
        assertTrue(next.getPersistentData().m_128471_("hcd_clientCharging"));
    }

    @Test
    void packetStoresTheFlagForTheControllingRiderOnly() {
        // connectedPlayer is the sender the channel hands to the packet handler.
        SimpleChannel.connectedPlayer = rider;
        NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(horse.m_19879_(), true));
        assertTrue(data.m_128471_("hcd_clientCharging"));

        ServerPlayer passenger = world.level.add(new ServerPlayer(TestWorld.PLAYER, world.level));
        // Mounting second leaves the rider as the controlling first passenger.
        passenger.ride(horse);
        SimpleChannel.connectedPlayer = passenger;
        NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(horse.m_19879_(), false));
        assertTrue(data.m_128471_("hcd_clientCharging"), "a rider not in control changes nothing");

        SimpleChannel.connectedPlayer = rider;
        // The rider's own id names an entity that is not a horse, and -1 names no entity, so
        // neither may clear the flag.
        NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(rider.m_19879_(), false));
        NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(-1, false));
        assertTrue(data.m_128471_("hcd_clientCharging"), "an id naming no horse changes nothing");
    }
}
