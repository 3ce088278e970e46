/*
 * Collects animation specs, routes each to one of four holders by the type of its begin rule, and
 * later turns them into a single TimingGroup. Specs are added first, then buildAnimations
 * assembles the group from all holders. applyTo and getAnimationById read the same eventContext
 * and byName state that the add methods fill.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Sorts animation specs by their begin rule: no rule is emitted as is, OffsetBegin is delayed by
 * its offset, EndBegin is resolved through endResolver, and ReferenceBegin through eventContext.
 * Every spec is also indexed by name.
 */
public class AnimationQueue
{
    /**
     * Specs with no begin rule, emitted in the order they were added.
     */
    private Collection pendingItems;
    /**
     * Specs whose rule is an OffsetBegin; the comparator casts on that basis, and the list is
     * re-sorted in place on each build.
     */
    private List sortedItems;

    private AnimationContext eventContext;
    private ReferenceResolver endResolver;

    /**
     * Name to spec for every spec passed to addAnimation, whatever its rule; addAnimations does
     * not fill it.
     */
    private HashMap byName;

    public AnimationQueue()
    {
        pendingItems = new Vector();
        sortedItems = new Vector();

        eventContext = new AnimationContext();
        endResolver = new ReferenceResolver();

        byName = new HashMap();
    }

    public void addAnimation(ElementSpec elementSpec)
        throws CircularDependencyException
    {
        BeginRule rule = elementSpec.getSource();
        String name = elementSpec.getName();

        // Indexed before routing, so a second spec with the same name replaces the first in
        // lookups while the first stays in its holder.
        byName.put(name, elementSpec);

        // A rule of any other type leaves the spec indexed by name but held nowhere, so no node is
        // built for it here.
        if (rule == null)
        {
            pendingItems.add(elementSpec);
        }
        else if (rule instanceof OffsetBegin)
        {
            sortedItems.add(elementSpec);
        }
        else if (rule instanceof EndBegin)
        {
            endResolver.register(elementSpec);
        }
        else if (rule instanceof ReferenceBegin)
        {
            eventContext.addEntry(elementSpec);
        }
    }

    public void addAnimations(List animations)
    {
        for(int i = 0; i < animations.size(); i++)
        {
            // Every spec goes straight to eventContext, skipping the rule-type routing and the
            // name index.
            eventContext.addEntry((ElementSpec)animations.get(i));
        }
    }

    public void removeAnimation(ElementSpec elementSpec)
    {
        // Only the two local lists are touched; a spec held by endResolver or eventContext, or
        // indexed by name, stays there.
        pendingItems.remove(elementSpec);
        sortedItems.remove(elementSpec);
    }

    public TimingNode buildAnimations(ConverterBase converterBase, PathData pathData, VisibilityTracker tracker)
    {
        // Targets are resolved against the converter before any node is built.
        eventContext.resolveTargets(converterBase);

        TimingGroup group = new TimingGroup();
        // Children are appended in a fixed order: specs without a rule, then offset specs by
        // rising offset, then whatever eventContext builds.
        addPendingAnimations(group);
        addSortedAnimations(group);
        eventContext.buildAnimations(group, pathData, converterBase, endResolver);
        eventContext.addVisibilityAnimation(pathData, group, tracker);

        eventContext.runAnimations();
        
        return group;
    }

    private void addPendingAnimations(TimingContainer container)
    {
        Iterator iterator = pendingItems.iterator();
        while(iterator.hasNext())
        {
            ElementSpec elementSpec = (ElementSpec)iterator.next();
            container.addChild(getAnimationResult(elementSpec));
        }
    }

    private void addSortedAnimations(TimingContainer container)
    {
        Comparator comparator =
            new Comparator()
            {
                public int compare(Object spec1, Object spec2)
                {
                    BeginRule rule1 = ((ElementSpec)spec1).getSource();
                    BeginRule rule2 = ((ElementSpec)spec2).getSource();
                    // Ascending by offset: offsets 500, 0 and 200 come out as 0, 200, 500.
                    return((OffsetBegin)rule1).getOffset() - ((OffsetBegin)rule2).getOffset();
                }
            };

        Collections.sort(sortedItems, comparator);

        Iterator iterator = sortedItems.iterator();

        while(iterator.hasNext())
        {
            ElementSpec elementSpec = (ElementSpec)iterator.next();
            TimingNode node = getAnimationResult(elementSpec);

            int offset = ((OffsetBegin)elementSpec.getSource()).getOffset();

            // An offset of zero or below adds the node directly, with no delay wrapper.
            if (offset > 0)
            {
                // delay the animation by its offset
                KeyframeAnimation delay = new KeyframeAnimation(new int[] { 0, offset }, new double[] { 0 , 0 });
                delay.addEntry(null, Opcode.CODE_35);

                // The delay keyframe is added before the node, so it comes first among the
                // wrapper's two children.
                RepeatingContainer repeatingContainer = new RepeatingContainer();
                repeatingContainer.setRepeatCount(1);

                repeatingContainer.addChild(delay);
                repeatingContainer.addChild(node);

                container.addChild(repeatingContainer);
            }
            else
            {
                container.addChild(node);
            }
        }
    }

    private TimingNode getAnimationResult(ElementSpec elementSpec)
    {
        // Specs from both local lists are turned into nodes by endResolver, including specs never
        // registered with it.
        return endResolver.resolveValue(elementSpec);
    }

    public void applyTo(PathData pathData, ChildList actions)
    {
        eventContext.applyToShape(pathData, actions);
    }

    public ElementSpec getAnimationById(String id)
    {
        return (ElementSpec)byName.get(id);
    }
}
