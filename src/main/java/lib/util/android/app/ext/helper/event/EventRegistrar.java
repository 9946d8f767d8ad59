/*
 * Registers an object with the default EventBus only when one of its public methods carries
 * @Subscribe, and registers it at most once.
 */
package lib.util.android.app.ext.helper.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public class EventRegistrar {

    public static void register(Object subscriber) {
        // EventBus throws for a class without one.
        for (Method method : subscriber.getClass().getMethods()) {
            // getMethods also lists inherited public methods, so an annotated method from a
            // superclass counts, while a non-public one does not.
            if (method.isAnnotationPresent(Subscribe.class)) {
                if (!EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().register(subscriber);
                }
                // Stops at the first annotated method, whether or not this call did the
                // registering.
                return;
            }
        }
    }
}
