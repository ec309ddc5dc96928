/*
 * Shared proxy that wires the mod up at each startup phase. preInit sets up the network, and init
 * registers the gameplay and rank handlers on the FML bus, the Forge bus, or both. Handlers
 * registered on both buses are a single instance, so any fields they keep are seen from either
 * bus's events. The GUI methods are empty here and only act when ClientProxy overrides them, so on
 * a side without that override the calls have no effect.
 */
package com.bn.proxy;

import com.bn.handler.DragonInteractHandler;
import com.bn.handler.GuruInteractHandler;
import com.bn.handler.NamekAbilityHandler;
import com.bn.handler.NamekRegenHandler;
import com.bn.network.BNNetwork;
import com.bn.rank.BlessHandler;
import com.bn.rank.KamiChallenge;
import com.bn.rank.KamiGrace;
import com.bn.rank.KamiWatch;
import com.bn.rank.PatriarchGrace;
import com.bn.rank.RankDeathHandler;
import com.bn.rank.RankReincarnationHandler;
import com.bn.rank.RankSync;
import com.bn.rank.WishUpgrades;
import com.bn.skill.BNSkills;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {

    public void preInit(FMLPreInitializationEvent event) {
        // The network is set up here, in preInit, before init registers any of the handlers that
        // use it.
        BNNetwork.init();
    }

    public void init(FMLInitializationEvent event) {
        FMLCommonHandler.instance().bus().register(new NamekRegenHandler());
        FMLCommonHandler.instance().bus().register(new NamekAbilityHandler());
        FMLCommonHandler.instance().bus().register(new BNSkills());
        MinecraftForge.EVENT_BUS.register(new GuruInteractHandler());
        // One instance serves both buses, so its Forge-bus and FML-bus event methods work on the
        // same object.
        RankDeathHandler rankDeaths = new RankDeathHandler();
        MinecraftForge.EVENT_BUS.register(rankDeaths);
        FMLCommonHandler.instance().bus().register(rankDeaths);
        FMLCommonHandler.instance().bus().register(new RankReincarnationHandler());

        // Sistema de rangos: interacción con las esferas y mejoras de deseos.
        MinecraftForge.EVENT_BUS.register(new DragonInteractHandler());
        FMLCommonHandler.instance().bus().register(new WishUpgrades());
        // Patriarca: bendición (multiplicador).
        BlessHandler bless = new BlessHandler();
        MinecraftForge.EVENT_BUS.register(bless);
        FMLCommonHandler.instance().bus().register(bless);
        FMLCommonHandler.instance().bus().register(new KamiChallenge());
        // Gracia de reconexión del Patriarca.
        PatriarchGrace grace = new PatriarchGrace();
        MinecraftForge.EVENT_BUS.register(grace);
        FMLCommonHandler.instance().bus().register(grace);
        // Gracia del Dios Supremo y vigilancia.
        FMLCommonHandler.instance().bus().register(new KamiGrace());
        FMLCommonHandler.instance().bus().register(new KamiWatch());
        // Sincronización de rangos.
        FMLCommonHandler.instance().bus().register(new RankSync());
    }

    /**
     * Empty on this side; ClientProxy replaces it by opening the guru healing screen.
     */
    public void openGuruGui() {
        // implementación en el proxy cliente
    }

    /** Abre una GUI de DragonBC por su id. Implementación en el proxy cliente. */
    public void openWishGui(int guiId) {
        // implementación en el proxy cliente
    }

    /**
     * No post-initialization work is done here.
     */
    public void postInit(FMLPostInitializationEvent event) {}
}
