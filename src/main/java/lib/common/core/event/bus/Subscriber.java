/*
 * Empty marker interface for objects that SubscriptionManager unregisters from the default
 * EventBus.
 */
package lib.common.core.event.bus;

public interface Subscriber {
}
