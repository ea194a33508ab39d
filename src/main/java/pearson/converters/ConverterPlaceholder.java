/*
 * Package-private final class that declares no fields, constructors or methods.
 */
package pearson.converters;

final class ConverterPlaceholder {

}
