package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in of the host (Forge client): posted while the HUD is drawn. */
public class RenderGameOverlayEvent extends Event {

    /** The HUD's text layer. */
    public static class Text extends RenderGameOverlayEvent {
    }
}
