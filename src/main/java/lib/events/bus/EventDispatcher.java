package lib.events.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus the video surfaces post their touch events (TaggedObject) to: the default EventBus, on
 * which the grid views are registered.
 */
public final class EventDispatcher {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
