/*
 * Moves hidden shapes into the child lists of animation action nodes. track first records, for
 * each PathData, the ChildLists of ActionNodes that hold it, then walks the PathData tree from
 * data. A group that is visible or animated pushes its set of lists on ancestorSets while its
 * children are walked; a non-group that is neither is added to each list in the nearest pushed
 * set, and the group is afterwards removed from its own lists. nodeSets is kept between calls, so
 * repeated track calls build on earlier usages.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Element;

public class VisibilityResolver {
    private ElementsByAttribute elementsByAttribute;
    private Map elementsByNode;
    private Map nodeSets;
    private Stack ancestorSets;

    public VisibilityResolver(ElementsByAttribute elementsByAttribute, Map elementsByNode) {
        this.elementsByAttribute = elementsByAttribute;
        this.elementsByNode = elementsByNode;
        nodeSets = new HashMap();
        ancestorSets = new Stack();
    }

    /**
     * collect must run first, since the walk reads nodeSets to decide what is animated.
     */
    public void track(PathData data, TimingNode node) {
        collect(node);
        notifyVisibility(data);
    }

    /**
     * A node that is both an ActionNode and a TimingContainer has its own lists recorded and its
     * children visited too.
     */
    private void collect(TimingNode node) {
        if (node instanceof ActionNode) {
            ChildList list = ((ActionNode) node).getChildren();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                if (value instanceof PathData) {
                    addUsage((PathData) value, list);
                }
            }
        }
        if (node instanceof TimingContainer) {
            Iterator it = ((TimingContainer) node).getChildren();
            while (it.hasNext()) {
                collect((TimingNode) it.next());
            }
        }
    }

    /**
     * A set, so the same list recorded twice for one PathData counts once.
     */
    private void addUsage(PathData data, ChildList list) {
        Set set;
        if (nodeSets.containsKey(data)) {
            set = (Set) nodeSets.get(data);
        }
        else {
            set = new HashSet();
            nodeSets.put(data, set);
        }
        set.add(list);
    }

    private void notifyVisibility(PathData data) {
        // visible is true when elementsByAttribute holds this node's DOM element, looked up in
        // elementsByNode, under "visibility".
        boolean visible = elementsByAttribute.containsElement("visibility", (Element) elementsByNode.get(data));
        Set usages = null;
        boolean animated = false;
        if (nodeSets.containsKey(data)) {
            usages = (Set) nodeSets.get(data);
            animated = !usages.isEmpty();
        }
        // Example: group G used in list L1, holding shape S that has neither flag: G pushes {L1},
        // S is added to L1, and after the children G is removed from L1.
        boolean actuallyVisible = visible || animated;
        if (data instanceof ShapeGroup) {
            if (actuallyVisible) {
                // usages is null when the group is visible but not animated. It is still pushed so
                // that the pop below stays balanced, and the instanceof check skips it.
                ancestorSets.push(usages);
            }
            Iterator iterator = ((ShapeGroup) data).childIterator();
            while (iterator.hasNext()) {
                PathData child = (PathData) iterator.next();
                notifyVisibility(child);
            }
            if (actuallyVisible) {
                Object object = ancestorSets.pop();
                if (object instanceof Set) {
                    Iterator iterset = ((Set) object).iterator();
                    while (iterset.hasNext()) {
                        ChildList list = (ChildList) iterset.next();
                        list.remove(data);
                    }
                }
            }
        }
        else if (!actuallyVisible && !ancestorSets.empty()) {
            // A nearer group that is visible but not animated pushes null, which keeps shapes out
            // of sets further up; a group that is neither visible nor animated pushes nothing and
            // is never added itself.
            Object object = ancestorSets.peek();
            if (object instanceof Set) {
                Iterator iterset = ((Set) object).iterator();
                while (iterset.hasNext()) {
                    ChildList list = (ChildList) iterset.next();
                    list.add(data);
                }
            }
        }
    }
}
