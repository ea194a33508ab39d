/*
 * Marks which of the two wells a token sits in.
 */
package pearson.dragdrop;

enum WellType {
    SOURCE, TARGET
}
