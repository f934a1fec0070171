package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

/** Stand-in for the inventory screen's entity preview: a renderer, so it draws nothing. */
public final class InventoryScreen {
    private InventoryScreen() {
    }

    public static void m_280432_(GuiGraphics graphics, int x, int y, int scale, Quaternionf pose,
            Quaternionf cameraOrientation, LivingEntity entity) {
    }
}
