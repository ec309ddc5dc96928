/*
 * Forge mod entry point that passes each lifecycle stage to the addon's subsystems. Pre-init loads
 * the config, then registers items and runs the proxy, and init registers skills. When the server
 * is starting it registers the /namekian command, and once the server has started it applies the
 * saved wish upgrades before refreshing blessings.
 */
package com.bn;

import com.bn.command.CommandNamekian;
import com.bn.item.BNItems;
import com.bn.proxy.CommonProxy;
import com.bn.rank.BlessHandler;
import com.bn.rank.WishUpgrades;
import com.bn.skill.BNSkills;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = "betternamekians",
        name = "Better Namekians",
        version = "0.1.0",
        dependencies = "required-after:jinryuujrmcore;required-after:jinryuudragonblockc"
)
public class BetterNamekians {

    public static final String MODID = "betternamekians";
    public static final String NAME = "Better Namekians";
    public static final String VERSION = "0.1.0";

    public static final Logger LOG = LogManager.getLogger(MODID);

    @Mod.Instance(MODID)
    public static BetterNamekians instance;

    /**
     * Forge injects ClientProxy on the client and CommonProxy on a dedicated server, so
     * proxy-specific setup happens without side checks here.
     */
    @SidedProxy(
            clientSide = "com.bn.proxy.ClientProxy",
            serverSide = "com.bn.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Runs first so the static config fields are set before items, proxy and skills read them.
        BNConfig.load(event.getSuggestedConfigurationFile());
        BNItems.register();
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        BNSkills.register();
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandNamekian());
    }

    /** Con el servidor ya arrancado: aplica las mejoras de deseos guardadas por
     *  rango y las sincroniza; después refresca las bendiciones. */
    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        WishUpgrades.applyFromRanksAndSync();
        BlessHandler.refreshServer();
    }
}
