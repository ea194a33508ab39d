package pearson.delivery;

/**
 * 
 * Abstraction of an identifier of an item from the scheduling system.
 *
 */

public class Identifier {

    private String id;

    /**
     *
     * Constructor of the Identifier
     * @param id Alpha-numeric identifier of the data item.
     * 
     * This method throws {@link IllegalArgumentException}
     *
     */
    public Identifier (String id) {
        if (id == null) throw new IllegalArgumentException("Null: id");
        // Null and empty ids are both refused, so getID always returns a non-empty string.
        if (id.length() == 0) throw new IllegalArgumentException("Zero Length: id");

        this.id = id;
    }

    /**
     *
     * Returns the identifier
     * @return id Unique identifier of the data item.
     *
     */
    public String getID() {
        return this.id;
    }
}
