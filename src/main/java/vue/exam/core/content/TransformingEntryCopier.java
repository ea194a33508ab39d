/*
 * Copies repository entries and chooses for each entry whether to transform it or copy it as it
 * is. Entries whose type the transformer accepts are read into a ContentNode and transformed. They
 * are then encoded again with a type table read from the target repository and written to the
 * target entry. All other entries go to a shared default copier. Any exception is rethrown wrapped
 * in RuntimeException.
 */
package vue.exam.core.content;

import java.io.OutputStream;

final class TransformingEntryCopier
        implements pearson.repository.EntryCopier2
{
    TransformingEntryCopier(final ExamStore context, final ContentTransformer transformer)
    {
        this.context    = context;
        this.transformer = transformer;
    }

    @Override
    public final void copy(final pearson.repository.RepositoryEntry source, final pearson.repository.RepositoryEntry target)
    {
        try
        {
            NodeType type;

            try
            {
                // A type string that selectorFromString rejects becomes null, so the entry is
                // copied as it is instead of failing the copy.
                type = NodeType.selectorFromString(source.getType());
            }
            catch (Exception e)
            {
                type = null;
            }

            if (type == null || !transformer.canTransform(type))
            {
                defaultCopier.copy(source, target);
            }
            else
            {
                transformAndCopy(source, target);
            }
        }
        catch (final Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private void transformAndCopy(final pearson.repository.RepositoryEntry source,
                                  final pearson.repository.RepositoryEntry target)
            throws Exception
    {
        final ContentNode      node;
        final ContentNode      transformedNode;
        final Encoder          encoder;
        final byte[]           nodeBytes;
        final OutputStream     targetStream;
        final ClassIdTable     classIdTable;

        // The node is read with the descriptor loaded for the source repository, and that
        // descriptor's target is passed to readNode.
        node             = context.readNode(source, context.repositoryBridge.loadDescriptor(source.getRepository()).target);
        transformedNode  = transformer.transform(node);

        // The class id table comes from the target repository's ".internal" TypeTable entry, so
        // the encoder writes ids from the target's table, not the source's.
        classIdTable   = new ClassIdTable(ExamStore.readEntryBytes(target.getRepository().openEntry(".internal", "TypeTable")));
        encoder        = new Encoder(transformedNode, classIdTable);
        nodeBytes      = encoder.getData();
        targetStream   = target.getOutputStream();

        targetStream.write(nodeBytes);
        targetStream.close();
    }

    @Override
    public final boolean isCopied(final pearson.repository.RepositoryEntry entry)
    {
        // Every entry is reported as copied, whichever path copy takes.
        return true;
    }

    private final ExamStore context;
    private final ContentTransformer transformer;

    /**
     * One default copier is shared by all instances and handles every entry the transformer does
     * not accept.
     */
    private static final pearson.repository.EntryCopier defaultCopier = new pearson.repository.EntryCopier();
}
