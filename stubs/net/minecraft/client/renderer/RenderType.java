// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType END_PORTAL = new RenderType("end_portal");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType endPortal() { return END_PORTAL; }

    public static RenderType debugQuads() { return DEBUG_QUADS; }

    @Override
    public String toString() { return name; }
}
