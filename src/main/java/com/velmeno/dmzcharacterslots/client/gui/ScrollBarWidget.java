/*
 * Draws a vertical scroll bar and turns pointer input on it into a scroll offset between zero and
 * a maximum. The maximum is read from maxScrollSupplier on every draw and every update, so the
 * range follows content changes without rebuilding the widget. m_6375_ starts a drag when f_93623_
 * and f_93624_ are set and m_5953_ accepts the point. It then jumps the handle to the pointer and
 * reports the offset through onScroll. m_7979_ keeps doing this until m_7691_ clears the drag
 * flag. Owners that change the offset some other way push it back in with setScroll so the handle
 * is drawn in the right place.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class ScrollBarWidget extends AbstractWidget {
    private static final int TRACK_COLOR   = 0x66000000;
    private static final int HANDLE_COLOR  = 0xFF35C7FF;

    /**
     * Negative values from this supplier are treated as zero at both places it is read.
     */
    private final IntSupplier maxScrollSupplier;
    private final IntConsumer onScroll;
    /**
     * Only updateFromMouse clamps this value. A setScroll value above the maximum would put the
     * handle below the track, so callers keep it within zero and the current maximum.
     */
    private int scroll;
    private boolean dragging;

    public ScrollBarWidget(int x, int y, int width, int height,
                           IntSupplier maxScrollSupplier, IntConsumer onScroll) {
        super(x, y, width, height, Component.m_237115_("gui.dmzcharacterslots.scrollbar"));
        this.maxScrollSupplier = maxScrollSupplier;
        this.onScroll = onScroll;
    }

    public void setScroll(int scroll) { this.scroll = scroll; }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), TRACK_COLOR);
        int maxScroll = Math.max(0, maxScrollSupplier.getAsInt());
        // With nothing to scroll, the whole track is painted in the handle colour. Returning here
        // also avoids the division by maxScroll further down.
        if (maxScroll == 0) {
            guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), HANDLE_COLOR);
            return;
        }
        // The handle shrinks as the range grows but never below 16 pixels. A 100-high bar with
        // maximum 4 gets 100/5 = 20; with maximum 19 it gets max(16, 5) = 16.
        int handleHeight = Math.max(16, m_93694_() / (maxScroll + 1));
        int track = m_93694_() - handleHeight;
        // The handle travels over the height that remains after its own. With height 100, handle
        // 20 and scroll 2 of 4, it sits 80 * 0.5 = 40 pixels below the top.
        int handleY = m_252907_() + Math.round(track * ((float) scroll / maxScroll));
        guiGraphics.m_280509_(m_252754_(), handleY, m_252754_() + m_5711_(), handleY + handleHeight, HANDLE_COLOR);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Dragging starts only when both flags are set and the point is inside the bar. The offset
        // updates right away, so a single click jumps there.
        if (this.f_93623_ && this.f_93624_ && this.m_5953_(mouseX, mouseY)) {
            dragging = true;
            updateFromMouse(mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag events are followed only after a press inside the bar, so drags that began
        // elsewhere fall through with false.
        if (dragging) {
            updateFromMouse(mouseY);
            return true;
        }
        return false;
    }

    @Override
    public void m_7691_(double mouseX, double mouseY) {
        dragging = false;
    }

    private void updateFromMouse(double mouseY) {
        int maxScroll = Math.max(0, maxScrollSupplier.getAsInt());
        if (maxScroll == 0) return;
        // The pointer maps straight onto the range without allowing for handle height. With top
        // 50, height 100 and maximum 4, a pointer at 75 gives 0.25 * 4 = 1.
        float relative = (float) ((mouseY - m_252907_()) / m_93694_());
        int newScroll = Math.round(relative * maxScroll);
        // Dragging past either end clamps to 0 or the maximum instead of going out of range.
        newScroll = Math.max(0, Math.min(maxScroll, newScroll));
        scroll = newScroll;
        // onScroll receives the clamped value on every update, even when it has not changed.
        onScroll.accept(newScroll);
    }

    @Override
    protected void m_168797_(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.m_169146_(NarratedElementType.TITLE, m_6035_());
    }
}
