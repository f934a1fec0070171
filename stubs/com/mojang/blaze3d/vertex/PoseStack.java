package com.mojang.blaze3d.vertex;

/** Stand-in for the renderer's matrix stack: keeps only the push/pop depth, draws nothing. */
public class PoseStack {
    private int depth;

    public void m_85836_() {
        depth++;
    }

    public void m_85837_(double x, double y, double z) {
    }

    public void m_85849_() {
        if (depth == 0) {
            throw new IllegalStateException("popPose without pushPose");
        }
        depth--;
    }
}
