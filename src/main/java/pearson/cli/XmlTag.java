package pearson.cli;

/**
 * Enum containing XML markup tag names
 */
public enum XmlTag {

    /**
     * Names with the pearsonvue prefix are qualified element names under the pearsonvue namespace
     * declared by SCHEMA.
     */
    LOFT("pearsonvue:loft"),
    SCHEMA("xmlns:pearsonvue"),
    /**
     * This is the namespace URI bound to the pearsonvue prefix, not an element name.
     */
    SCHEMA_PATH("http://www.dorlera.com/schemas"),
    CONTENT_AREA_KEY("pearsonvue:content_area_key"),
    LOFT_CONSTRAINTS("pearsonvue:loft_constraints"),
    CONTENT_AREA_CONSTRAINT("pearsonvue:content_area_constraint"),
    CONTENT_AREA_NAME("pearsonvue:content_area_name"),
    EXACT_COUNT("pearsonvue:exact_count"),
    MIN("pearsonvue:min"),
    MAX("pearsonvue:max"),
    AVERAGE("pearsonvue:average"),
    VARIANCE("pearsonvue:variance"),
    RAW_SCORE("pearsonvue:raw_score"),
    COUNT("pearsonvue:count"),
    SUM("pearsonvue:sum"),
    TEST_RELIABILITY("pearsonvue:test_reliability"),
    STANDARD_DEVIATION("pearsonvue:standard_deviation"),
    TEST_INFORMATION("pearsonvue:test_information"),
    ORDER_BY_CONTENT_AREA("pearsonvue:order_by_content_area"),
    CONTENT_AREA_CONSTRAINT_REF("pearsonvue:content_area_constraint_ref"),
    THETA("pearsonvue:theta"),
    PERCENTAGE("pearsonvue:percentage"),

    /**
     * These are unqualified child node names, matched without a namespace prefix.
     */
    A_NODE("a"),
    B_NODE("b"),
    C_NODE("c"),
    CONTENT_AREA("content_area"),
    OF_NODE("of"),
    P_NODE("p"),
    PB_NODE("pb"),
    REF_NODE("ref"),
    THETA_NODE("theta"),
    VALUE_NODE("value"),
    WITH_VALUE_NODE("with_value"),

    /**
     * Each constant's string must match the XML exactly, since getValue returns it unchanged for
     * lookup.
     */
    NUMBER_OF_PREVIOUSLY_SEEN_ITEMS_PERMITTED("pearsonvue:number_of_previously_seen_items_permitted"),
    NUMBER_OF_ENEMY_ITEM_PAIRS_PERMITTED("pearsonvue:number_of_enemy_item_pairs_permitted");

    private final String value;

    /**
     * Constructs an {@link XmlTag}
     *
     * @param value the name as it appears in XML.
     */
    XmlTag(String value) {
        this.value = value;
    }

    /**
     * Returns the name as it appears in XML.
     *
     * @return the string value of the tag name
     */
    public final String getValue() {
        return value;
    }

}
