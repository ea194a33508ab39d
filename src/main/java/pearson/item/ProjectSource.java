/*
 * Marker interface with no members; ExamProject implements it.
 */
package pearson.item;

public interface ProjectSource {

}
