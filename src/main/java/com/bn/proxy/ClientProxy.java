/*
 * Client-side proxy. On init it runs the common registrations first, then adds the client key
 * bindings and the client tick handler. It also implements the GUI-opening hooks that the common
 * proxy leaves empty.
 */
package com.bn.proxy;

import JinRyuu.DragonBC.common.mod_DragonBC;

import com.bn.client.BNClientTickHandler;
import com.bn.client.BNKeyHandler;
import com.bn.client.GuiGuruHealing;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
        // Tecla de regeneración Namekiana.
        ClientRegistry.registerKeyBinding(BNKeyHandler.namekRegen);
        // Tecla de la GUI de rangos.
        ClientRegistry.registerKeyBinding(BNKeyHandler.rankMenu);
        // El mismo manejador escucha en el bus de FML y en el de Forge.
        BNClientTickHandler clientTick = new BNClientTickHandler();
        // Registering the one instance on both buses lets it receive FML and Forge events while
        // keeping a single shared state.
        FMLCommonHandler.instance().bus().register(clientTick);
        MinecraftForge.EVENT_BUS.register(clientTick);
    }

    @Override
    public void openGuruGui() {
        Minecraft.func_71410_x().func_147108_a(new GuiGuruHealing());
    }

    @Override
    public void openWishGui(int guiId) {
        Minecraft mc = Minecraft.func_71410_x();
        // The client player may not exist yet, e.g. before a world is loaded, and then no GUI is
        // opened. Its coordinates are cast to int and passed as the position with the GUI id to
        // DragonBC.
        if (mc.field_71439_g != null) {
            mc.field_71439_g.openGui(mod_DragonBC.instance, guiId, mc.field_71441_e,
                    (int) mc.field_71439_g.field_70165_t, (int) mc.field_71439_g.field_70163_u,
                    (int) mc.field_71439_g.field_70161_v);
        }
    }
}
