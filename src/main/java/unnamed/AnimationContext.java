package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the specs whose begin rule is a ReferenceBegin and turns them into one hotspot per target.
 */
public class AnimationContext
{
    /**
     * Maps a target id to the Timeline of its specs, in the order the ids first appear.
     */
    private Map timelinesById = new LinkedHashMap();

    /**
     * Every spec added. ElementSpec keeps Object's equals, so this set compares by identity.
     */
    private Set specs = new HashSet();

    /**
     * Maps each resolved target shape to its Timeline; filled by resolveTargets.
     */
    private Map timelinesByShape = new LinkedHashMap();

    /**
     * Maps each resolved target shape to its HotspotContainer; filled by buildAnimations.
     */
    private Map hotspots = new LinkedHashMap();

    private List bindings = new Vector();

    /**
     * Files the spec under its target and event kind. A spec added again is ignored, and so is one
     * with no reference id (an invalid reference, already reported).
     */
    public void addEntry(ElementSpec spec)
    {
        // The cast requires every spec added here to have a ReferenceBegin source.
        ReferenceBegin rule = (ReferenceBegin) spec.getSource();
        String id = rule.getReferenceId();
        // The id is checked first, so a spec without one is never recorded as added.
        if (id == null || !specs.add(spec))
        {
            return;
        }
        // Specs of one target share one Timeline, split by event kind.
        Timeline timeline = (Timeline) timelinesById.get(id);
        if (timeline == null)
        {
            timeline = new Timeline();
            timelinesById.put(id, timeline);
        }
        timeline.addItem(spec, rule.getEventType());
    }

    /**
     * Looks up the shape of each target id; ids with no drawable or no shape are dropped.
     */
    public void resolveTargets(ConverterBase converterBase)
    {
        // This must run before buildAnimations and applyToShape, which see only resolved shapes.
        for (Iterator it = timelinesById.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            ShapeElement target = converterBase.getBmByName((String) entry.getKey());
            if (target != null && target.getShape() != null)
            {
                // If two ids resolve to one shape, the later id's timeline replaces the earlier
                // one.
                timelinesByShape.put(target.getShape(), entry.getValue());
            }
        }
    }

    /**
     * Adds to the group, per target, an ActionNode(30) that binds the target shape to a
     * HotspotContainer whose three children are the focus-in, focus-out and activate nodes
     * (implicit activates included), each a parallel SimpleContainer, maybe empty.
     */
    public void buildAnimations(TimingContainer group, PathData root, ConverterBase converterBase,
            ReferenceResolver resolver)
    {
        for (Iterator it = timelinesByShape.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            Timeline timeline = (Timeline) entry.getValue();

            HotspotContainer hotspot = new HotspotContainer();
            // All three children are always added, even when empty, so their positions stay fixed.
            hotspot.addChild(build(resolver, timeline.getItems(PointKind.FOCUS_IN), null));
            hotspot.addChild(build(resolver, timeline.getItems(PointKind.FOCUS_OUT), null));
            // Implicit activates follow the explicit ones in the activate node.
            hotspot.addChild(build(resolver, timeline.getItems(PointKind.ACTIVATE),
                    timeline.getItems(PointKind.IMPLICIT_ACTIVATE)));

            // The children are the target shape first, then its hotspot.
            ActionNode binding = new ActionNode((byte) 30);
            binding.getChildren().add(entry.getKey());
            binding.getChildren().add(hotspot);
            group.addChild(binding);

            // Kept by shape for addVisibilityAnimation, and paired with its timeline for
            // runAnimations.
            hotspots.put(entry.getKey(), hotspot);
            bindings.add(new ActionBinding(timeline, hotspot));
        }
    }

    /**
     * The nodes of the specs in both collections (either may be null). Skips a spec that has no
     * builder yet, or no config unless its builder is a DiscardElement, which needs none.
     */
    private static SimpleContainer build(ReferenceResolver resolver, Collection items,
            Collection moreItems)
    {
        List all = new ArrayList();
        if (items != null)
        {
            all.addAll(items);
        }
        if (moreItems != null)
        {
            all.addAll(moreItems);
        }

        SimpleContainer container = new SimpleContainer();
        for (Iterator it = all.iterator(); it.hasNext();)
        {
            ElementSpec spec = (ElementSpec) it.next();
            if (spec.getBuilder() == null
                    || (spec.getConfig() == null && !(spec.getBuilder() instanceof DiscardElement)))
            {
                continue;
            }
            // A spec for which the resolver gives no node is dropped.
            TimingNode node = resolver.resolveValue(spec);
            if (node != null)
            {
                container.addChild(node);
            }
        }
        return container;
    }

    /**
     * Disables the hotspot of every target whose visibility attribute is "hidden", so it starts
     * inactive.
     */
    public void addVisibilityAnimation(PathData root, TimingContainer group, VisibilityTracker tracker)
    {
        for (Iterator it = hotspots.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            // Only an explicit false disables the hotspot; a null visibility leaves it enabled.
            if (Boolean.FALSE.equals(tracker.getVisibility((PathData) entry.getKey())))
            {
                ((HotspotContainer) entry.getValue()).setEnabled(false);
            }
        }
    }

    /**
     * Hands each hotspot to the show/hide action lists of its target (see applyToShape).
     */
    public void runAnimations()
    {
        // Bindings run in the order buildAnimations created them.
        for (Iterator it = bindings.iterator(); it.hasNext();)
        {
            ((ActionBinding) it.next()).apply();
        }
    }

    /**
     * Records a show/hide action list of a target shape, at time 0, so that runAnimations adds the
     * target's hotspot to it. A shape that is no target is ignored.
     */
    public void applyToShape(PathData shape, ChildList actions)
    {
        // Only shapes resolved by resolveTargets are found here.
        Timeline timeline = (Timeline) timelinesByShape.get(shape);
        if (timeline != null)
        {
            timeline.addAction(0, actions);
        }
    }
}
