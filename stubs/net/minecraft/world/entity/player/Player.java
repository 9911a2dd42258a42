// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level) { super(level); }

    /**
     * Abstract here; Minecraft's Player gives it an empty body.
     */
    public abstract void displayClientMessage(Component message, boolean actionBar);
}
