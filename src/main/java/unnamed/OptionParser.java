package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Parses a command line of options ("-name", or "-name value" for a TextNode) and operands.
 */
public class OptionParser {
    private final List options = new Vector();
    /**
     * A Vector, because operands() returns its Enumeration.
     */
    private final Vector operands = new Vector();

    public void addOption(Filter option) {
        options.add(option);
    }

    /**
     * Parses the arguments from left to right. An argument that does not start with "-" is an
     * operand. Any other enables the first registered option that accepts its name; a TextNode
     * takes the next argument as its label.
     *
     * @return the number of options and operands found.
     * @throws MessageException with the argument as its detail, for an unknown option or an option
     *         that lacks its value.
     */
    public int parse(String[] args) {
        int count = 0;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Each option and operand is counted once, and an option's value is not counted: "-o
            // out a" gives 2.
            count++;
            if (!arg.startsWith("-")) {
                operands.add(arg);
                continue;
            }
            // The first registered option that accepts the name wins, so registration order
            // matters. A lone "-" looks up the empty name.
            Filter option = find(arg.substring(1));
            if (option == null) {
                throw new MessageException(arg);
            }
            // The option is enabled before its value is checked, so it stays enabled when its
            // value is missing.
            option.setEnabled(true);
            if (option instanceof TextNode) {
                if (i + 1 >= args.length) {
                    throw new MessageException(arg);
                }
                // The next argument is taken even if it starts with "-": "-o -x" gives the label
                // "-x".
                option.setLabel(args[++i]);
            }
        }
        return count;
    }

    private Filter find(String name) {
        for (Iterator it = options.iterator(); it.hasNext();) {
            Filter option = (Filter) it.next();
            if (option.accepts(name)) {
                return option;
            }
        }
        return null;
    }

    /**
     * @return the operands, in order.
     */
    public Enumeration operands() {
        return operands.elements();
    }
}
