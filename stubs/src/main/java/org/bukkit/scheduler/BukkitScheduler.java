// Stand-in for the Bukkit API's BukkitScheduler: tasks run by the stand-in server's ticks.
package org.bukkit.scheduler;

import java.io.PrintStream;
import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final PrintStream out;
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitScheduler(PrintStream out) { this.out = out; }

    /** Runs the task once, on the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1); }

    /** First run after delay ticks (at least 1), then every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(1, period)); }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new BukkitTask(plugin, task, tick + Math.max(1, delay), period));
        return tasks.get(tasks.size() - 1);
    }

    public void cancelTasks(Plugin plugin) { for (BukkitTask t : tasks) if (t.owner == plugin) t.cancel(); }

    /** Called by the stand-in server each tick. */
    public void tick() {
        tick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.next > tick) continue;
            try {
                t.task.run();
            } catch (Throwable e) {
                e.printStackTrace(out);
            }
            t.next = tick + t.period;
            t.cancelled |= t.period < 0;
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
