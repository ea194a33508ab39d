/*
 * Lists the related-item pairs in an item list as index pairs, one entry per unordered pair. A
 * mutual relation gives {i, j} with i < j, and a one-way relation gives {relating, related}. An
 * item that lists itself as related is left out.
 */
package pearson.selection;

import java.util.ArrayList;
import java.util.List;

public class ItemPairIndex {

  private int[][] pairs;

  public ItemPairIndex(List<Item> items) {
    int size = items.size();
    List<int[]> pairList = new ArrayList<int[]>();
    List<Item> relatedItems;

    for (int i = 0; i < size; i++) {
      for (int j = 0; j < size; j++) {
        Item leftItem = items.get(i);
        Item rightItem = items.get(j);

        relatedItems = leftItem.getRelatedItems();
        if(relatedItems.contains(rightItem)) {
          if(i < j || !rightItem.getRelatedItems().contains(leftItem)){
            int[] pair = { i, j };
            pairList.add(pair);
          }
        }
      }
    }
    this.pairs = pairList.toArray(new int[pairList.size()][]);
  }

  public int[][] getPairs(){
    return(this.pairs);
  }
}
