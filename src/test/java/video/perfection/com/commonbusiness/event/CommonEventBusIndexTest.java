package video.perfection.com.commonbusiness.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** J07: app create makes the default EventBus with the index, and every method it names stands in its class. */
@RunWith(RobolectricTestRunner.class)
public class CommonEventBusIndexTest {

    @Test
    public void theDefaultBusUsesTheIndexAndEveryIndexedMethodResolves() throws Exception {
        Field indexCount = EventBus.class.getDeclaredField("indexCount");
        indexCount.setAccessible(true);
        assertEquals(1, indexCount.getInt(EventBus.getDefault()));

        Field entries = CommonEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        entries.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) entries.get(null);
        assertFalse(index.isEmpty());
        for (SubscriberInfo info : index.values()) {
            // throws when a named method is not declared with that event type
            info.getSubscriberMethods();
        }
    }
}
