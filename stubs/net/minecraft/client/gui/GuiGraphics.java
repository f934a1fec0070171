/*
 * m_280430_ returns x plus the font width, so at six pixels a character, "Go" drawn at 10 returns
 * 22.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the renderer's drawing context: draws nothing, but records the text it is asked
 * to draw, in order, and checks that scissors are balanced.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> texts = new ArrayList<>();
    private int scissors;

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
        return x + font.m_92852_(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        scissors++;
    }

    public void m_280618_() {
        if (scissors == 0) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors--;
    }
}
