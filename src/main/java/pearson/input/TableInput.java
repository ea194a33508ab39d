package pearson.input;

import pearson.exam.ui.ResultRow;

/**
 * 
 * An InputDescriptor used to hold information about a Table formatted response.
 * 
 * 
 */
public final class TableInput implements InputDescriptor {
  public static final long serialVersionUID = 1;
  
  /**
   * An array holding the headers of each column in the Table.
   */
  private final String[] headers;
  
  /**
   * An array holding the weights for each column of the Table.
   */
  private final Integer[] weights;
  
  /**
   * An array of table rows.
   */
  private final ResultRow[] rows;
  
  /**
   * Creates a new TableInput with empty arrays for headers, weights and rows.
   */
  public TableInput() {
    this.headers = new String[0];
    this.weights = new Integer[0];
    this.rows = new ResultRow[0];
  }
  
  /**
   * Creates a new TableInput with populated headers/weights/rows.
   * 
   * @param headers An array of the headers.
   * @param weights An array of the weights for the headers.
   * @param rows An array of table rows.
   */
  public TableInput(String[] headers, Integer[] weights, ResultRow[] rows) {
    // Headers and weights may be null, while a null rows argument becomes an empty array so
    // toString can loop over it.
    this.headers = headers;
    this.weights = weights;
    
    if (rows == null) {
      this.rows = new ResultRow[0];
    } else {
      this.rows = rows;
    }
  }
  
  /**
   * 
   * @return An array of the headers of this TableInput.
   */
  public final String[] getHeaders() {
    // The stored arrays are returned directly, so callers can change their elements.
    return this.headers;
  }
  
  /**
   * 
   * @return An array of the TableRows stored in this TableInput.
   */
  public final ResultRow[] getRows() {
    return this.rows;
  }
  
  /**
   * 
   * @return An array of the weights for each column in this TableInput.
   */
  public final Integer[] getWeights() {
    return this.weights;
  }
  
  /**
   * Row keys are joined with '*', for example keys "a", "b" give "a*b"; no rows give an empty
   * string.
   */
  public final String toString() {
    StringBuffer toReturn = new StringBuffer();
    for (int i = 0; i < rows.length; i++) {
      toReturn.append(rows[i].getKey());
      if (i != rows.length - 1) {
        toReturn.append('*');
      }
    }
    return toReturn.toString();
  }
  
  public final String getInputAsString() {
    return toString();
  }
}
