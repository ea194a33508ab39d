package pearson.exam.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import vue.exam.core.module.services.ComponentStateStore;

/**
 * A response listener that was added and then removed is no longer told of its response's changes.
 */
class ResponseStatePersistingListenerTest {

    @Test
    void aRemovedResponseListenerIsNoLongerToldOfAChange() {
        final ComponentStateStore store = (ComponentStateStore) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ComponentStateStore.class}, (proxy, method, args) -> null);
        final ResponseDescriptor response = (ResponseDescriptor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ResponseDescriptor.class},
                (proxy, method, args) -> method.getName().equals("getIdent") ? "RESPONSE1" : null);
        final List<ResponseDescriptor> seen = new ArrayList<>();
        final ResponseListener responseListener = new ResponseListener() {
            @Override
            public String getRespIdent() {
                return "RESPONSE1";
            }

            @Override
            public void responseChanged(final ResponseDescriptor changed) {
                seen.add(changed);
            }
        };
        final ResponseStatePersistingListener listener = new ResponseStatePersistingListener(store, "plugin");

        listener.addResponseListener(responseListener);
        listener.responseChanged(response);
        listener.removeResponseListener(responseListener);
        listener.responseChanged(response);

        assertEquals(List.of(response), seen);
    }
}
