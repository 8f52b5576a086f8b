/*
 * Checks that constructing the mod puts its common config spec, with the charge speed and custom
 * pike keys, into the loading context and registers the charge packet on the channel.
 */
package com.syvatia;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvatia.config.HCDConfig;
import com.syvatia.network.HorseChargePacket;
import com.syvatia.network.NetworkHandler;

import java.util.List;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class SyvaTiaTest {
    @Test
    void constructingTheModRegistersTheChannelAndTheCommonConfig() {
        // TestWorld's static block may already have constructed the mod in this JVM, so both
        // registries are emptied first to show that this construction fills them.
        ModLoadingContext.get().configs.clear();
        NetworkHandler.CHANNEL.messages.clear();

        new SyvaTia();

        assertSame(HCDConfig.COMMON_SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));
        assertTrue(HCDConfig.COMMON_SPEC.values.keySet().containsAll(List.of(
                "horse_charge.speed_threshold_bps", "horse_charge.custom_pike_item_ids")));
        assertTrue(NetworkHandler.CHANNEL.messages.values().stream().anyMatch(m -> m.type == HorseChargePacket.class));
    }
}
