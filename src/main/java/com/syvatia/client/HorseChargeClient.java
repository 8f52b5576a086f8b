package com.syvatia.client;

import com.syvatia.SyvaTia;
import com.syvatia.network.HorseChargePacket;
import com.syvatia.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SyvaTia.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HorseChargeClient {

    /**
     * Holds the last charging state sent to the server. A packet goes out only when this flips,
     * not on every tick.
     */
    private static boolean lastState = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        LocalPlayer player = mc.f_91074_;
        Entity vehicle = player.m_20202_();
        if (!(vehicle instanceof AbstractHorse horse)) {
            // Off a horse nothing is charging, so the next horse's charge is sent afresh.
            lastState = false;
            return;
        }

        Vec3 movement = horse.m_20184_();
        // Horizontal speed only; vertical motion is ignored
        double speed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
        Vec3 forward = horse.m_20154_().m_82541_();
        // Dot product of the motion with the unit forward vector. It is positive only when moving
        // ahead, so backing up at any speed never counts as a charge.
        double forwardMotion = movement.f_82479_ * forward.f_82479_ + movement.f_82481_ * forward.f_82481_;
        // Both conditions must hold. For example, a horizontal speed of 0.2 with forwardMotion below
        // 0 is not a charge.
        boolean charging = speed > 0.15 && forwardMotion > 0.0;

        if (charging != lastState) {
            NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(horse.m_19879_(), charging));
            lastState = charging;
        }
    }
}
