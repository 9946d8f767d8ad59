/*
 * A process-wide singleton that takes a Subscriber off the default EventBus.
 */
package lib.common.core.event.bus;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionManager {

    private static final SubscriptionManager INSTANCE = new SubscriptionManager();

    public static SubscriptionManager getInstance() {
        return INSTANCE;
    }

    public void unsubscribe(Subscriber subscriber) {
        // Checking first turns repeated calls, or calls for an object that was never registered,
        // into no-ops rather than sending them to unregister.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
