package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the specs whose begin rule is an EndBegin and plays each after the spec it names.
 */
public class ReferenceResolver
{
    /**
     * Maps a spec name to the specs that begin when it ends, in registration order.
     */
    private Map dependents = new HashMap();

    /**
     * A spec whose reference id is null (an invalid reference, already reported) is dropped.
     *
     * @throws CircularDependencyException if the spec would end up waiting for its own end; it is
     *         then not registered.
     */
    public void register(ElementSpec spec)
        throws CircularDependencyException
    {
        // The spec's source must be an EndBegin, otherwise this throws ClassCastException.
        String ref = ((EndBegin) spec.getSource()).getReferenceId();
        if (ref == null)
        {
            return;
        }
        // Example: A waits for B's end. Registering B to wait for A's end finds A among B's
        // dependents and throws. A spec naming itself throws too. The map is unchanged when this
        // throws.
        if (leadsTo(spec.getName(), ref))
        {
            throw new CircularDependencyException(spec.getName(), ref);
        }

        List list = (List) dependents.get(ref);
        if (list == null)
        {
            list = new Vector();
            dependents.put(ref, list);
        }
        list.add(spec);
    }

    /**
     * @return true if target is name, or names a spec that begins, directly or through others,
     *         when name ends. Walks the same links as resolveValue, so a registered graph never
     *         loops.
     */
    private boolean leadsTo(String name, String target)
    {
        // Recursion ends because no cycle can ever be registered.
        if (target.equals(name))
        {
            return true;
        }
        List list = (List) dependents.get(name);
        for (int i = 0; list != null && i < list.size(); i++)
        {
            if (leadsTo(((ElementSpec) list.get(i)).getName(), target))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the spec's node. When other specs begin at its end, returns a sequence (a
     * RepeatingContainer played once) of the node, then a parallel SimpleContainer of theirs.
     */
    public TimingNode resolveValue(ElementSpec spec)
    {
        TimingNode node = spec.build();
        List list = (List) dependents.get(spec.getName());
        // With no dependents, the spec's own node is returned, even when that node is null.
        if (list == null)
        {
            return node;
        }

        SimpleContainer after = new SimpleContainer();
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            // Resolved recursively, so a chain A→B→C gives nested sequences. Dependents that build
            // to null are skipped.
            TimingNode dependent = resolveValue((ElementSpec) it.next());
            if (dependent != null)
            {
                after.addChild(dependent);
            }
        }

        RepeatingContainer sequence = new RepeatingContainer();
        // A count of 1 makes the sequence play once.
        sequence.setRepeatCount(1);
        if (node != null)
        {
            sequence.addChild(node);
        }
        // Added even when empty. If node is null, the sequence holds only this container.
        sequence.addChild(after);
        return sequence;
    }
}
