package pearson.exam.ui;

/**
 * A page of an item, such as its root page, an exhibit, a rubric or a solution, as made by a {@link ComponentFactory}
 * and deployed in a {@link PageHost}.
 */
public interface PageView extends ExhibitPage {
}
