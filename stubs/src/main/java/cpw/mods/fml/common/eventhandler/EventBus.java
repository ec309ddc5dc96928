package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the host (FML): hands each posted event to the @SubscribeEvent methods of the
 * registered objects whose parameter type matches; a cancelled event reaches no later handler.
 */
public class EventBus {

    private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1) {
                handlers.add(new Object[]{target, m});
            }
        }
    }

    /** Posts the event; true when a handler cancelled it. */
    public boolean post(Event event) {
        for (Object[] h : handlers) {
            if (event.isCanceled()) break;
            Method m = (Method) h[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(h[0], event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
