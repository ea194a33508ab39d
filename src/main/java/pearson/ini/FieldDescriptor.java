/*
 * Describes a named field: whether it is required, a default flag and a default value; the name
 * must be non-null, and readOnly starts false with nothing here changing it.
 */
package pearson.ini;

public final class FieldDescriptor {

    private String name;

    private String value;

    private Boolean flag;

    private boolean readOnly = false;

    private boolean required;

    public FieldDescriptor(String name, boolean required, boolean defaultFlag, String defaultValue) {
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        }
        this.name = name;
        this.required = required;
        this.flag = defaultFlag ? Boolean.TRUE : Boolean.FALSE;
        // Null and empty defaults are both stored as null, so getValue never returns an empty
        // string.
        this.value = (defaultValue == null || defaultValue.length() == 0) ? null : defaultValue;
    }

    public final String getValue() {
        return value;
    }

    public final Boolean getFlag() {
        return flag;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final String getName() {
        return name;
    }

    public final boolean isRequired() {
        return required;
    }

}
