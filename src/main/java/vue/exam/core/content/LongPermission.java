/*
 * Decides whether a given number of attempts is permitted.
 */
package vue.exam.core.content;

interface LongPermission {

    boolean isAllowed(long attempts);

}
