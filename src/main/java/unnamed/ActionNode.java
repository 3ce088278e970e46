/*
 * Timing node holding an operation code and a list of children. The constructor routes both
 * through the setters, so a new node already holds a checked code and an empty, non-null child
 * list.
 */
package unnamed;

public class ActionNode extends TimingNode {

    private byte operation;
    private ChildList children;

    public ActionNode(byte operation) {
        setOperation(operation);
        setChildren(new ChildList());
    }

    public byte getOperation() {
        return operation;
    }

    /**
     * Set which operation to do: 10, 20 or 30.
     */
    public void setOperation(byte operation) throws IllegalArgumentException {
        switch (operation) {
            case 10:
            case 20:
            case 30: break;
            // Any other byte, such as 15, throws before the assignment below, so the field keeps
            // its earlier value.
            default: throw new IllegalArgumentException("operation: "
                         + operation + " is not a defined operation. (3)");
        }
        this.operation = operation;
    }

    public ChildList getChildren() {
        return children;
    }

    public void setChildren(ChildList children) {
        if (children != null) {
            this.children = children;
        } else {
            throw new NullPointerException("null value (4)");
        }
    }
}
