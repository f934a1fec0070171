package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for the client's toast pop-ups: the texts of the toasts showing. */
public class ToastComponent {
    private final List<Component> toasts = new ArrayList<>();

    public void add(Component toast) {
        toasts.add(toast);
    }

    public List<Component> getToasts() {
        return toasts;
    }

    public void m_94919_() {
        toasts.clear();
    }
}
