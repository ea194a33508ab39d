/*
 * An empty final class with package access, declaring no members.
 */
package vue.exam.core.resource;

final class ResourceUtilityHolder {
}
