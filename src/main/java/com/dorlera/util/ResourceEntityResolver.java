package com.dorlera.util;

import java.io.InputStream;
import java.net.URI;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves external entities, such as DTDs, from the class path: the path of
 * the system id is looked up as a class path resource. An entity that is not
 * found there is left to the parser (null is returned).
 */
public final class ResourceEntityResolver implements EntityResolver
{
    @Override
    public InputSource resolveEntity(final String publicId, final String systemId)
    {
        if (systemId == null)
        {
            return null;
        }
        String path;
        try
        {
            // Scheme and host are dropped: "file:/dtd/a.dtd" is looked up as "dtd/a.dtd".
            path = URI.create(systemId).getPath();
        }
        catch (IllegalArgumentException e)
        {
            // Not a valid URI, such as one holding a space: the whole id is used as the path.
            path = systemId;
        }
        // An opaque URI such as "urn:x" has no path, so the parser resolves it.
        if (path == null)
        {
            return null;
        }
        // Class loader resource names take no leading slash.
        while (path.startsWith("/"))
        {
            path = path.substring(1);
        }
        final InputStream stream = ResourceEntityResolver.class.getClassLoader().getResourceAsStream(path);
        if (stream == null)
        {
            return null;
        }
        final InputSource source = new InputSource(stream);
        source.setPublicId(publicId);
        source.setSystemId(systemId);
        return source;
    }
}
