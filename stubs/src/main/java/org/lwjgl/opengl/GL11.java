package org.lwjgl.opengl;

/** Stand-in of the host (LWJGL): OpenGL calls are no-ops of the renderer stand-in. */
public class GL11 {
    public static void glColor4f(float r, float g, float b, float a) {
    }
}
