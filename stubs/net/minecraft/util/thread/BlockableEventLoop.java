package net.minecraft.util.thread;

import com.mojang.logging.LogUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the game's main-thread task queue, shared by client and server: work handed in
 * from elsewhere runs on the owner's next tick; a failing task is logged, as the game does.
 */
public abstract class BlockableEventLoop {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LogUtils.getLogger().error("Error executing task", e);
            }
        }
    }
}
