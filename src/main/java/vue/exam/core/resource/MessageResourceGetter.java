/*
 * Implements ResourceLoader for Message resources by forwarding each call to the matching
 * getMessageResource method of the given XMLResourceProvider: one overload takes only the group
 * location and ID, the other also passes an ID-and-reference Document and a target language.
 */
package vue.exam.core.resource;

import org.w3c.dom.Document;

final class MessageResourceGetter implements ResourceLoader<Message> {

    @Override
    public final Message getResource(final XMLResourceProvider provider, final String resourceGroupLocation, final String resourceID) {
        return provider.getMessageResource(resourceGroupLocation, resourceID);
    }

    @Override
    public final Message getResource(final XMLResourceProvider provider,
                                     final String resourceGroupLocation,
                                     final String resourceID,
                                     final Document idAndRef,
                                     final ResourceLanguage targetLanguage) {
        return provider.getMessageResource(resourceGroupLocation, resourceID, idAndRef, targetLanguage);
    }
}
