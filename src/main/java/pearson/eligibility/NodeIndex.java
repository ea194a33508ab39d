package pearson.eligibility;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.util.CaseInsensitiveMap;
import vue.exam.core.util.LetterCase;

/**
 * Index that lets one node be reached by either its content ID or its revision GUID, so reasons
 * recorded under one key are seen under the other.
 */
final class NodeIndex {

  /**
   * Nodes keyed by content ID or revision GUID; keys are compared in upper case.
   */
  private final Map<String, ContentExclusions> nodesById =
    new CaseInsensitiveMap<String, ContentExclusions>(HashMap.class, LetterCase.UPPER);

  /**
   * Creates a node for adding exclusion reasons for the item with ID.
   */
  private ContentExclusions createNode(final String id) {
    Validator.requireNonNull("id", id);
    final ContentExclusions ceInfo = new ContentExclusions(id);
    this.nodesById.put(id, ceInfo);
    return ceInfo;
  }

  /**
   * Returns the single node shared by ceID and revisionGUID, creating or merging as needed. With a
   * null revisionGUID only ceID is looked up or created.
   */
  final ContentExclusions linkNodes(final String ceID, final String revisionGUID) {
    Validator.requireNonNull("ceID", ceID);
    if (revisionGUID == null) {
      final ContentExclusions ceInfo = this.nodesById.get(ceID);
      return (ceInfo == null) ? this.createNode(ceID) : ceInfo;
    }
    final ContentExclusions ceInfoOne = this.nodesById.get(ceID);
    final ContentExclusions ceInfoTwo = this.nodesById.get(revisionGUID);
    if (ceInfoOne != null && ceInfoTwo != null) {
      Validator.requireNonNull("ceID", ceInfoOne);
      Validator.requireNonNull("ceGUID", ceInfoTwo);
      Validator.requireNonNull("revisionGUID", revisionGUID);
      if (ceInfoOne.equals(ceInfoTwo)) {
        return ceInfoOne; // Both IDs are already mapped
      }
      // Both keys already map to different nodes, so the second node's reasons are copied into the
      // first and the first becomes the node for both keys.
      for (final ExclusionReason reason : ceInfoTwo.getReasons()) {
        ceInfoOne.addReason(reason);
      }
      // Record the nodesById as merged into a single node.
      // Adding the node to nodesById replaces the existing mapping of revisionGUID.
      // ceInfoTwo may become garbage collected.
      this.nodesById.put(revisionGUID, ceInfoOne);
      return ceInfoOne;
    } else if (ceInfoOne != null && ceInfoTwo == null) {
      this.nodesById.put(revisionGUID, ceInfoOne);
      return ceInfoOne;
    } else if (ceInfoOne == null && ceInfoTwo != null) {
      // Only the GUID is known, so ceID adopts the GUID's node instead of making a new one.
      this.nodesById.put(ceID, ceInfoTwo);
      return ceInfoTwo;
    } else /* ceInfoOne == null && ceInfoTwo == null */ {
      // createNode already maps ceID, so only the GUID mapping remains to be added.
      final ContentExclusions ceInfo = this.createNode(ceID);
      this.nodesById.put(revisionGUID, ceInfo);
      return ceInfo;
    }

  }

}
