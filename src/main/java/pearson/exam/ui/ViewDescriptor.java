/*
 * Empty interface that declares no methods for its implementers to provide.
 */
package pearson.exam.ui;

public interface ViewDescriptor {
    
}
