/*
 * Mod entry point whose constructor registers the network handler and then the common config spec
 * from HCDConfig with the mod loading context.
 */
package com.syvatia;

import com.syvatia.config.HCDConfig;
import com.syvatia.network.NetworkHandler;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(SyvaTia.MOD_ID)
public class SyvaTia {
    public static final String MOD_ID = "syvatia";

    public SyvaTia() {
        NetworkHandler.register();

        // Register the common config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HCDConfig.COMMON_SPEC);
    }
}
