// Stand-in for the Bukkit API's PluginManager: registers listeners and hands events to them.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;

public class PluginManager {
    private final PrintStream out;
    private final List<Object[]> handlers = new ArrayList<>(); // {listener, method, annotation}
    public PluginManager(PrintStream out) { this.out = out; }

    /** Handlers run in priority, then registration, order. */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler a = m.getAnnotation(EventHandler.class);
            if (a == null || m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Object[] {listener, m, a});
        }
        handlers.sort(Comparator.comparing(h -> ((EventHandler) h[2]).priority()));
    }

    /** Handlers whose parameter takes the event; ignoreCancelled ones skip a cancelled event. */
    public void callEvent(Event event) {
        for (Object[] h : new ArrayList<>(handlers)) {
            Method m = (Method) h[1];
            boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (!m.getParameterTypes()[0].isInstance(event) || cancelled && ((EventHandler) h[2]).ignoreCancelled()) continue;
            try {
                m.invoke(h[0], event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace(out);
            } catch (IllegalAccessException e) {
                e.printStackTrace(out);
            }
        }
    }
}
