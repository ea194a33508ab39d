/*
 * Holds one term's values array, integer order and weight as passed to the constructor; the array
 * is stored and returned without copying.
 */
package pearson.constraint;

public class ConstraintTerm {

    private double[] values;
    private int order;
    private double weight;

    public ConstraintTerm(double[] values, int order, double weight) {
        this.values = values;
        this.order = order;
        this.weight = weight;
    }

    public double[] getValues() {
        return values;
    }

    public int getOrder() {
        return order;
    }

    public double getWeight() {
        return weight;
    }
}
