package pearson.eligibility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.NamedResource;
import vue.exam.core.content.NodeType;

class ContentTreeCacheTest {

    @Test
    void anItemRecordedAsExposedIsExposed() {
        // a repository without object banks or metadata, whose nodes are their own content
        final ContentRepository bank = (ContentRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ContentRepository.class},
            (proxy, method, args) -> method.getName().equals("listOpenObjectBanks") ? new NamedResource[0]
                : method.getName().equals("readMetadata") ? new MetadataRecord[0] : args[0]);
        final ContentTreeCache cache = new ContentTreeCache(new ContentNode(NodeType.ASSESSMENT, "exam"), bank);
        final ContentNode item = new ContentNode(NodeType.ITEM, "item1");
        item.setAttribute(AttributeKey.REVISION_GUID, UUID.fromString("0a1b2c3d-4e5f-6a7b-8c9d-0e1f2a3b4c5d"));

        cache.recordExposed(item);

        assertTrue(cache.isExposed(item));
    }
}
