package pearson.eligibility;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ItemCrossReference;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.NamedResource;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.RuntimeNode;

public final class ContentTreeCache
  implements ContentCache
{
  private static final Category log = Logger.getLogger(ContentTreeCache.class);

  private static final ContentKey[] NO_KEYS = new ContentKey[0];

  private final ContentRepository bank;

  // exclusion reasons by node ident and revision GUID.
  private final NodeIndex exclusions = new NodeIndex();

  // item key -> keys of the items it references.
  private final Map<ContentKey, ContentKey[]> itemReferences = new HashMap<ContentKey, ContentKey[]>();

  private final Map<RuntimeNode, SelectionNode> registered = new HashMap<RuntimeNode, SelectionNode>();

  // selection nodes by content key, for the nodes of the tree as well as for item reference targets.
  private final Map<ContentKey, SelectionNode> nodesByKey = new HashMap<ContentKey, SelectionNode>();

  // keys whose enemy lists have already been processed.
  private final Collection<ContentKey> enemyProcessedKeys = new HashSet<ContentKey>();

  // revision GUID (or ident when there is none) -> source.
  private final Map<String, String> exposed = new HashMap<String, String>();

  // EXPOSURE_CONTROLLED attribute by content key, filled as needed.
  private final Map<ContentKey, Boolean> exposureControlled = new HashMap<ContentKey, Boolean>();

  // root node.
  private SelectionNode rootNode;

  /**
   * Build a new instance for the given content structure (the root node is wrapped together with
   * its dereferenced target).
   *
   * @param rootNode non-null.
   * @param bank non-null.
   */
  public ContentTreeCache(final ContentNode rootNode, final ContentRepository bank)
  {
    // save the content bank reference for item cross-reference index loading and item reference
    // searches.
    this.bank = bank;

    // retrieve item references and store them in the cache for use in later eligibility calculations.
    loadOpenBanks();

    // wrap the root node and its dereferenced target in a SelectionNode.
    final SelectionNode root = new SelectionNode(rootNode, dereference(rootNode), this);

    // build the SelectionNode hierarchy for the rest of the tree.
    this.rootNode = buildChildren(rootNode, root);

    // The root is indexed only after its subtree is built, so a child that shares the root's key
    // gets its own wrapper during the build and this entry then replaces it in the index.
    this.nodesByKey.put(rootNode.getContentKey(), root);
  } // end ContentTreeCache(ContentNode, ContentRepository).

  /**
   * Build SelectionNodes to correspond to the children of <i>parent</i>, recursively. Each
   * SelectionNode created by this method is referenced from 'nodesByKey'.
   */
  private SelectionNode buildChildren(final ContentNode parent, final SelectionNode ps)
  {
    // A node that already has children has been merged before; returning early keeps a second
    // registration or a shared subtree from being rebuilt and its wrappers replaced.
    if (ps.hasChildren()) {
      return ps;
    }

    // iterate over child nodes in content structure. Document references are wrapped together
    // with their dereferenced target node.
    final SelectionNode[] children = new SelectionNode[parent.childCount()];

    int indx = 0;
    for (Iterator it = parent.childIterator(); it.hasNext(); ++indx) {
      // get the next child node of the current parent.
      final ContentNode node = (ContentNode) it.next();

      // reuse a selection node that already exists for this key.
      SelectionNode cs = this.nodesByKey.get(node.getContentKey());
      // An existing wrapper is reused together with its subtree, so content reached twice (for
      // example a pool shared by two sections) is one SelectionNode with one eligibility, and
      // recursion stops at it once its children are built.
      if (cs == null || !cs.hasChildren()) {
        // dereference the node if it is a reference.
        final ContentNode target = (NodeType.REFERENCE.equals(node.getType())) ?
          dereference(node) : node;

        if (cs == null) {
          // use selection node to wrap the node from the content repository so that
          // the node is augmented with the necessary information to support
          // eligibility management.
          cs = new SelectionNode(node, target, this);

          // store the new selection node in the flat index by defined node key.
          this.nodesByKey.put(cs.getKey(), cs);
        }

        // if the new selection node is an item then cache the item references.
        if (cs.isItem()) {
          // Called for its side effect: the first call per key reads ITEM_REFERENCES, caches the
          // keys and indexes wrappers for the reference targets. Keys already loaded from the open
          // banks skip this read.
          getItemReferences(node, target);
        }

        // recurse on child nodes of the current node
        buildChildren(node, cs);
      }

      // add the new (or existing) SelectionNode to the parent node's child list.
      children[indx] = cs;
    }

    // Set even when the parent has no children, so an empty array marks the node as built. Note
    // that a childless node still fails hasChildren and is rebuilt on a later call.
    ps.setChildren(children);

    return ps;
  } // end buildChildren(ContentNode, SelectionNode).

  @Override
  public final SelectionNode addEligibilities(final RuntimeNode rtn, final ContentNode sn)
  {
    // Only nodes already indexed by the constructor, by an item reference or by addIneligible can
    // be registered.
    final SelectionNode s = this.nodesByKey.get(sn.getContentKey());

    if (s == null) {
      throw new RuntimeException("Detached source node (RTNode = \"" + rtn.getName() + "\", CNode = \"" + sn.getName() + "\").");
    }

    // One runtime node maps to exactly one selection node; registering it twice is an error here,
    // although the engine checks isRegistered first and returns quietly.
    if (this.registered.containsKey(rtn)) {
      throw new RuntimeException("Already Registered: " + rtn.getName());
    }

    // Registered before the merge, so if the merge throws the runtime node stays registered.
    this.registered.put(rtn, s);

    // merge content and create selection nodes.
    return buildChildren(sn, s);
  }

  @Override
  public final SelectionNode addIneligible(final RuntimeNode rtn, final ContentNode sn)
  {
    SelectionNode s = this.nodesByKey.get(sn.getContentKey());

    // A node unknown to the tree gets a wrapper that starts at NONE. A node that is already
    // indexed keeps its current eligibility and is attached as it is.
    if (s == null) {
      s = new SelectionNode(sn, dereference(sn), this);
      s.setEligibility(EligibilityLevel.NONE);

      this.nodesByKey.put(sn.getContentKey(), s);
    }

    // Add the node to the parent found by the runtime node's name.
    final SelectionNode parent = findNodeByMaskEntry(rtn.getName(), rootNode);

    // The parent's array is replaced with one that is one slot longer (3 children become 4); the
    // existing children keep their order and the new node goes last. Adding the same node twice
    // lists it twice.
    final int pc = parent.getChildren().length;
    final SelectionNode[] children = new SelectionNode[pc + 1];

    System.arraycopy(parent.getChildren(), 0, children, 0, pc);
    children[pc] = s;

    parent.setChildren(children);

    // merge the content below the node.
    return buildChildren(sn, s);
  }

  /** Load the item cross-reference data of the open banks into 'itemReferences' and 'nodesByKey'. */
  private void loadOpenBanks()
  {
    try {
      // add null entry so that the exam's own metadata is read as well.
      final Collection<NamedResource> objectBanks = new ArrayList<NamedResource>(Arrays.asList(this.bank
        .listOpenObjectBanks()));

      // The null entry makes readMetadata read the exam's own store after the open object banks,
      // so exam cross-references are loaded as well.
      objectBanks.add(null);

      for (NamedResource objectBank : objectBanks) {
        final MetadataRecord[] meta = this.bank.readMetadata(MetadataType.STORE, objectBank);

        // Only a single STORE record is read; no record or several records skip that bank.
        if (meta.length != 1) {
          continue;
        }

        final ItemCrossReference xref = (ItemCrossReference) meta[0].getValue("ItemXREF");

        if (xref == null) {
          continue;
        }

        log.info("Reading item cross-reference metadata for "
          + (objectBank == null ? "exam" : "object bank '" + objectBank.getName() + '\''));

        // read the cross-reference data into itemReferences.
        for (Iterator i = xref.map().entrySet().iterator(); i.hasNext();) {
          final Map.Entry e = (Map.Entry) i.next();

          final ContentKey[] keys = new ContentKey[((ContentNode[]) e.getValue()).length];

          int idx = 0;

          for (ContentNode n : (ContentNode[]) e.getValue()) {
            keys[idx++] = n.getContentKey();
          }

          // A later bank, or the exam itself, replaces the entry of an earlier bank for the same
          // item key.
          this.itemReferences.put((ContentKey) e.getKey(), keys);

          // build selection nodes for all the reference targets.
          for (ContentNode n : (ContentNode[]) e.getValue()) {
            // Each target is dereferenced at once; a failure here throws a RuntimeException that
            // the ContentException2 handler does not catch, so construction fails.
            final SelectionNode s = new SelectionNode(n, dereference(n), this);

            this.nodesByKey.put(n.getContentKey(), s);
          }
        }
      }
    }
    catch (ContentException2 e) {
      // A read failure stops the loading of all remaining banks but keeps what is already cached.
      // Missing items are then read lazily through getItemReferences(ContentNode, ContentNode).
      log.warn("Attempt to cache item cross-reference metadata stopped by exception: "
        + e.getMessage());
    }
  } // end loadOpenBanks().

  /**
   * Read the content referenced by <i>cr</i> from the content repository (both flags of
   * ContentRepository#readReferencedContent set to <code>false</code>).
   *
   * @param cr non-null.
   * @return the referenced content node.
   * @throws RuntimeException chained with ContentException2 if dereference fails.
   */
  @Override
  public final ContentNode dereference(final ContentNode cr)
  {
    try {
      // Both flags false, as the class contract states; callers get the node or a
      // RuntimeException, and getGUID also allows null.
      return this.bank.readReferencedContent(cr, false, false);
    }
    catch (ContentException2 ce) {
      throw new RuntimeException("Failed to read node.", ce);
    }
  } // end dereference(ContentNode).

  @Override
  public final void excludeEnemies(ContentKey srcKey, RuntimeNode ctlNode)
  {
    // Enemy lists are expanded once per key. The key is marked only after every enemy is recorded,
    // so an exception partway lets the next call start over.
    if (this.enemyProcessedKeys.contains(srcKey)) {
      return;
    }

    final List<String> enemies = ctlNode.getServiceProvider(MetadataProvider.class).getAccretedValues(srcKey,
      "pearsonvue_enemylist");

    for (String enemyIdnt : enemies) {
      // the ident may not resolve to a node in this tree; the exclusion is then recorded without
      // a GUID.
      SelectionNode n = findByIdent(this.rootNode, enemyIdnt);

      // Enemies are recorded with the GUID of the first node in the tree with that ident, or with
      // no GUID when none matches.
      recordExclusion(enemyIdnt, n == null ? null : n.getGuid(), ExclusionReason.ENEMY);
    }

    this.enemyProcessedKeys.add(srcKey);
  } // end excludeEnemies(ContentKey, RuntimeNode).

  private static SelectionNode findByIdent(final SelectionNode n, final String ident)
  {
    // Depth-first and preorder: the first node with the ident is returned. A wrapper reachable by
    // two paths is searched once per path.
    Validator.requireNonNull("root", n);
    Validator.requireNotEmpty("ident", ident);

    if (ident.equals(n.getIdent())) {
      return n;
    }

    SelectionNode fnd = null;

    for (SelectionNode c : n.getChildren()) {
      if ((fnd = findByIdent(c, ident)) != null) {
        break;
      }
    }

    return fnd;
  } // end findByIdent(SelectionNode, String).

  @Override
  public final SelectionNode findNodeByMaskEntry(final String id, SelectionNode e)
  {
    Validator.requireNotEmpty("id", id);

    // walk the tree, comparing the ID against both the ident and the GUID of each node.
    SelectionNode fnd = null;

    // If no node was passed in as the start node then start at the root.
    e = (e == null ? this.rootNode : e);

    // One id matches either form, so a mask entry may give an ident or a GUID. The GUID string is
    // compared as it is, with no change of case.
    if (id.equals(e.getIdent()) || id.equals(e.getGuid())) {
      fnd = e;
    }
    else {
      SelectionNode[] children = e.getChildren();

      // Children are searched in order; the first match in preorder wins.
      for (int i = 0, tc = children.length; i < tc; ++i) {
        if ((fnd = findNodeByMaskEntry(id, children[i])) != null) {
          break;
        }
      }
    }

    return fnd;
  } // end findNodeByMaskEntry(String, SelectionNode).

  @Override
  public final SelectionNode getEligibilities(ContentKey key)
  {
    return this.nodesByKey.get(key);
  }

  @Override
  public final Map<String, String> getExposed()
  {
    return Collections.unmodifiableMap(this.exposed);
  }

  @Override
  public final UUID getGUID(final ContentNode n)
  {
    Validator.requireNonNull("contentNode", n);

    UUID guid = null;

    if (NodeType.REFERENCE.equals(n.getType())) {
      final ContentNode dnd = dereference(n);

      // can happen for broken references.
      if (dnd == null) {
        return null;
      }

      guid = (UUID) dnd.getAttribute(AttributeKey.REVISION_GUID);
    }
    else {
      guid = (UUID) n.getAttribute(AttributeKey.REVISION_GUID);
    }

    return guid;
  } // end getGUID(ContentNode).

  @Override
  public final ContentKey[] getItemReferences(ContentKey k)
  {
    ContentKey[] keys = this.itemReferences.get(k);

    if (keys == null) {
      // Unknown or unloaded items share the empty array, so callers can loop without a null check.
      keys = NO_KEYS;
    }

    return keys;
  }

  @Override
  public final ContentKey[] getItemReferences(final ContentNode n, final ContentNode dereference)
  {
    // Only items are accepted, so building the tree calls this only when isItem holds.
    if (!isItem(n)) {
      throw new IllegalArgumentException("Unexpected Node Type: " + n.getContentType());
    }

    final ContentKey k = n.getContentKey();

    ContentKey[] keys = this.itemReferences.get(k);

    if (keys == null) {
      // With no ITEM_REFERENCES the empty array is cached too, so the attribute is read only once
      // per key.
      final ContentNode[] refs = (ContentNode[]) dereference.getAttribute(AttributeKey.ITEM_REFERENCES);

      keys = NO_KEYS;

      if (refs != null) {
        keys = new ContentKey[refs.length];

        for (int i = 0; i < refs.length; ++i) {
          // the referenced item is attached to the reference node.
          keys[i] = ((ContentNode) refs[i].getAttribute(AttributeKey.ITEM)).getContentKey();
        }
      }

      this.itemReferences.put(k, keys);

      // build selection nodes for all the reference targets.
      for (int i = 0; i < keys.length; ++i) {
        // The wrapper wraps the reference node but is indexed by the referenced item's key; a
        // wrapper already indexed under that key is kept.
        if (!this.nodesByKey.containsKey(keys[i])) {
          final SelectionNode s = new SelectionNode(refs[i], dereference(refs[i]), this);

          this.nodesByKey.put(keys[i], s);
        }
      }
    }

    return keys;
  } // end getItemReferences(ContentNode, ContentNode).

  @Override
  public final SelectionNode getNode(ContentKey k)
  {
    return this.nodesByKey.get(k);
  }

  @Override
  public final SelectionNode getRootNode()
  {
    return this.rootNode;
  }

  private void exposeNode(final String cnid, final String revisionGUID, final String id)
  {
    Validator.requireNotEmpty("ident", cnid);

    // Keyed by the GUID when there is one, else by the ident. The caller chooses the case of the
    // GUID, so the same node can end up under two keys.
    this.exposed.put(revisionGUID == null ? cnid : revisionGUID, id);

    // The return value is not used; the call only makes sure an exclusions entry exists for the
    // node.
    retrieveExclusions(cnid, revisionGUID);
  } // end exposeNode(String, String, String).

  @Override
  public final boolean isExposed(final ContentNode n)
  {
    // get revision GUID for the current node (section or item).
    final UUID revisionGUID = getGUID(n);

    // Lookup is by the uppercase GUID string, the form that recordExposed stores.
    final String s = (revisionGUID == null ? null : revisionGUID.toString().toUpperCase());

    // look up the exposed map by GUID or by content name.
    return (s != null && this.exposed.containsKey(s) || this.exposed.containsKey(n.getContentName()));
  }

  @Override
  public final boolean isExposureControlled(final ContentNode srcNode)
  {
    Boolean b = this.exposureControlled.get(srcNode.getContentKey());

    if (b == null) {
      // read the attribute from the (dereferenced) node and cache it.
      ContentNode d = (srcNode.getType() == NodeType.REFERENCE) ? dereference(srcNode) : srcNode;

      // A missing attribute gives null, which is cached and then fails unboxing on return with a
      // NullPointerException.
      b = (Boolean) d.getAttribute(AttributeKey.EXPOSURE_CONTROLLED);

      this.exposureControlled.put(srcNode.getContentKey(), b);
    }

    return b;
  }

  public static boolean isItem(final ContentNode n)
  {
    return n.getContentType().equals(NodeType.ITEM);
  }

  @Override
  public final boolean isRegistered(final RuntimeNode rtn)
  {
    return this.registered.containsKey(rtn);
  }

  @Override
  public final void prune(final ContentNode n, final ContentNode ch)
  {
    final SelectionNode s = this.nodesByKey.get(n.getContentKey());
    final SelectionNode c = this.nodesByKey.get(ch.getContentKey());

    // Removes only the first entry equal to the child. A key that is not indexed makes the lookup
    // null and throws a NullPointerException before the remove.
    List<SelectionNode> l = new ArrayList<SelectionNode>(Arrays.asList(s.getChildren()));

    if (!l.remove(c)) {
      throw new RuntimeException("Unable to prune " + ch.getContentName() + " from the children of " + n.getContentName());
    }

    s.setChildren(l.toArray(new SelectionNode[l.size()]));
  } // end prune(ContentNode, ContentNode).

  @Override
  public final void recordExclusion(final String cnid, final String rg, final ExclusionReason r)
  {
    Validator.requireNotEmpty("ident", cnid);
    Validator.requireNonNull("reason", r);

    // linkNodes is used for both read and write here, so recording and retrieving go to the same
    // ident and GUID entry.
    final ContentExclusions xs = this.exclusions.linkNodes(cnid, rg);

    xs.addReason(r);
  }

  @Override
  public final void recordExposed(final SelectionNode s)
  {
    Validator.requireNonNull("node", s);

    exposeNode(s.getIdent(), s.getGuid(), s.getSource());
  } // end recordExposed(SelectionNode).

  @Override
  public final void recordExposed(final ContentNode srcNode)
  {
    Validator.requireNonNull("node", srcNode);

    // convert GUID to uppercase.
    final UUID revisionGUID = getGUID(srcNode);
    // Uppercase matches the GUID form that addSelected uses for exclusions.
    final String g = (revisionGUID == null ? null : revisionGUID.toString().toUpperCase());

    exposeNode(srcNode.getContentName(), g, srcNode.getSource());
  } // end recordExposed(ContentNode).

  @Override
  public final ContentExclusions retrieveExclusions(String cnid, String rg)
  {
    return this.exclusions.linkNodes(cnid, rg);
  }

} // end class ContentTreeCache.
