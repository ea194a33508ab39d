/*
 * Value key pairing a group string with a name string, equal and hashed on both, so that it can
 * serve as a HashMap key for remapping resource lookups.
 */
package vue.exam.core.resource;

public class TransformingResourceProvider$ResourceLocation {

    protected final String group;

    protected final String name;

    /**
     * Both arguments must be non-null, because hashCode calls methods on each field without a null
     * check and a null value makes hashing throw NullPointerException.
     */
    TransformingResourceProvider$ResourceLocation(final String group, final String name) {
        this.name = name;
        this.group = group;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final TransformingResourceProvider$ResourceLocation oc = (TransformingResourceProvider$ResourceLocation) other;
        if (!this.name.equals(oc.name)) {
            return false;
        }
        if (!this.group.equals(oc.group)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.group.hashCode();
        result = 31 * result + this.name.hashCode();
        return result;
    }
}
