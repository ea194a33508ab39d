/*
 * Turns named exam content into node objects. Each public method resolves a name through the
 * ContentRepository, reads the raw ContentNode and hands it to the NodeFactory, which builds the
 * node object. The repository and factory are fixed at construction and shared by every call, and
 * no other state is kept, so the methods can be called in any order. Read failures of type
 * ContentException2 are rethrown as ContentException naming the kind of content and the name that
 * failed.
 */
package pearson.assessment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;

public final class ExamLoader
{
	private final ContentRepository examStore;
	private final NodeFactory nodeFactory;

	public ExamLoader(ContentRepository examStore)
	{
		// The default factory is given the same repository that the loader reads from.
		this(examStore, ((NodeFactory) (new DefaultNodeFactory(examStore))));
	}

	public ExamLoader(ContentRepository examStore, NodeFactory nodeFactory)
	{
		if(examStore == null)
			throw new IllegalArgumentException("Null: examStore");
		if(nodeFactory == null)
			throw new IllegalArgumentException("Null: nodeFactory");
		this.examStore = examStore;
		this.nodeFactory = nodeFactory;
	}

	public final Assessment getAssessment(String name)
		throws ContentException
	{
		if(name == null)
			throw new IllegalArgumentException("Null: name");
		try
		{
			ContentNode root = examStore.readExam(name);
			// The cast assumes the factory builds an Assessment from an exam root; any other node
			// type ends in a ClassCastException, which is not wrapped.
			return (Assessment)nodeFactory.createNode(root);
		}
		catch(vue.exam.core.content.ContentException2 e)
		{
			throw new ContentException((new StringBuilder()).append("Failed to read assessment ").append(name).toString(), e);
		}
	}

	public final ObjectBank getObjectBank(String name)
		throws ContentException
	{
		if(name == null)
			throw new IllegalArgumentException("Null: name");
		try
		{
            // Object banks are read in two steps: the name is first resolved to a key under the
            // OBJECT_BANK node type, then the content for that key is read.
            ContentKey  objectBankKey = examStore.getContentKey(NodeType.OBJECT_BANK, name);
            ContentNode objectBankSrc = examStore.readContent(objectBankKey, true);
			ObjectBank objectBank = (ObjectBank)nodeFactory.createNode(objectBankSrc);
			return objectBank;
		}
		catch(vue.exam.core.content.ContentException2 e)
		{
			throw new ContentException((new StringBuilder()).append("Failed to read object bank ").append(name).toString(), e);
		}
	}

	public final Collection getSections(String names[])
		throws ContentException
	{
		// An empty array is refused just like null, so a successful call always returns at least
		// one node.
		if(names == null || names.length == 0)
			throw new IllegalArgumentException("Null(empty): names");
		Collection sections = new ArrayList();
		// Names are read in array order and the result keeps that order; the first name that fails
		// aborts the whole call, and the nodes already built are dropped.
		for(int idx = 0; idx < names.length; idx++)
		{
			String name = names[idx];
			try
			{
                ContentKey sectionKey = examStore.getContentKey(NodeType.SECTION, name);
                ContentNode sectionSrc = examStore.readContent(sectionKey, true, true);
				BaseNode section = nodeFactory.createNode(sectionSrc);
				sections.add(section);
			}
			catch(vue.exam.core.content.ContentException2 e)
			{
				throw new ContentException((new StringBuilder()).append("Failed to read section ").append(name).toString(), e);
			}
		}
		return sections;
	}

	public final Collection getItems(String names[])
		throws ContentException
	{
		if(names == null || names.length == 0)
			throw new IllegalArgumentException("Null(empty): names");
		Collection items = new ArrayList();
		for(int idx = 0; idx < names.length; idx++)
		{
			String name = names[idx];
			try
			{
                // Same steps as the section loop, except that names are resolved under
                // NodeType.ITEM.
                ContentKey  itemKey = examStore.getContentKey(NodeType.ITEM, name);
                ContentNode itemSrc = examStore.readContent(itemKey, true, true);
				BaseNode item = nodeFactory.createNode(itemSrc);
				items.add(item);
			}
			catch(vue.exam.core.content.ContentException2 e)
			{
				throw new ContentException((new StringBuilder()).append("Failed to read item ").append(name).toString(), e);
			}
		}
		return items;
	}
}
