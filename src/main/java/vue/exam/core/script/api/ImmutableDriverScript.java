package vue.exam.core.script.api;

import java.util.Map;

/**
 * Defines an interface for an immutable class that represents the attributes and operations from the driver
 * that are exposed to scripts.
 */
public interface ImmutableDriverScript extends Scriptable {

    /**
     * Gets the enabled accommodation for the current delivery of the exam.
     */
    String getEnabledAccommodation();

    /**
     * Gets all the properties configured for the driver.
     *
     * @return Immutable collection of all engine properties.
     */
    Map<String,String> getProperties();

    /**
     * Gets all tokens configured for the driver.
     *
     * @return Immutable collection of all engine tokens.
     */
    Map<String,String> getTokens();
}
