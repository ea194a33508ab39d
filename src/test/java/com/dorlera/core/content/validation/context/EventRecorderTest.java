package com.dorlera.core.content.validation.context;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

class EventRecorderTest {

    @Test
    void recordedChangesReachTheTargetsInOneBatchWhenFinished() {
        final List<Object> seen = new ArrayList<>();
        final ValidationListener target = new ValidationListener() {
            public void attributeAdded(Node2 node, Attribute key, Object value) {
            }

            public void attributeChanged(Node2 node, Attribute key, Object oldValue, Object newValue) {
            }

            public void childrenChanged(Collection<Object> children) {
                seen.add(children.size());
            }

            public void childAdded(Node2 node) {
                seen.add("childAdded");
            }

            public void childRemoved(Node2 removed) {
            }

            public void attributeRemoved(Node2 node, Attribute key, Object value) {
            }

            public void treeValidated(Node2 root, Map<NodeIdentity, Collection<Diagnostic>> nodes) {
            }
        };
        final ValidationNotifier notifier = new ValidationNotifier();
        final EventRecorder recorder = new EventRecorder(notifier, List.of(target));
        notifier.addListener(recorder);

        notifier.notifyChildAdded(null);
        notifier.notifyChildRemoved(null);
        recorder.finish();
        notifier.notifyChildAdded(null);

        assertEquals(List.of(2, "childAdded"), seen);
    }
}
