// Stand-in for Minecraft's client: the open screen, the window, the font, and where the player's messages appear.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.PrintStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final PrintStream out;
    private final Window window;
    public Level level;
    public Player player;
    public Screen screen;

    public Minecraft(Window window, PrintStream out) {
        this.window = window;
        this.out = out;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Minecraft calls the old screen's removed() and may turn null into a title screen, while this
     * stub only stores and initialises.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
