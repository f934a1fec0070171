package com.velmeno.dmzcharacterslots.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs tasks on the server thread a given number of server ticks later. Ticks are counted at the
 * END phase.
 */
@Mod.EventBusSubscriber(modid = "dmzcharacterslots")
public final class DelayedTaskScheduler {

    private static final class DelayedTask {
        private final Runnable task;
        private int ticksLeft;

        private DelayedTask(Runnable task, int ticksLeft) {
            this.task = task;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<DelayedTask> TASKS = new ArrayList<>();

    private DelayedTaskScheduler() {
    }

    public static synchronized void runAfterTicks(int ticks, Runnable task) {
        TASKS.add(new DelayedTask(task, ticks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        List<DelayedTask> due = new ArrayList<>();
        synchronized (DelayedTaskScheduler.class) {
            for (DelayedTask delayed : TASKS) {
                if (--delayed.ticksLeft <= 0) {
                    due.add(delayed);
                }
            }
            TASKS.removeAll(due);
        }
        // Run outside the lock, so a task may schedule another.
        due.forEach(delayed -> delayed.task.run());
    }
}
