/*
 * Turns a location and identifier in a resource container into a typed value, and reports that
 * type.
 */
package pearson.converters;

import vue.exam.core.resource.ResourceContainer;

public interface ResourceConverter<T> {

   T convert( ResourceContainer container, String location, String identifier );

   Class<T> convertsTo();

}
