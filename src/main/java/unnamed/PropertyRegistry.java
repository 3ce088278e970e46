/*
 * Supplies the concrete parts ConverterBase leaves abstract: the two sets of style property names
 * and the timing parser. The sets are static fields that initProperties rebuilds from scratch, so
 * each new registry replaces the sets seen through every instance. The getters hand back those
 * same HashSet objects, so a change made through one getter shows in every later call.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

public class PropertyRegistry extends ConverterBase
{
    /**
     * Shared by all instances; null until the first registry is constructed.
     */
    private static HashSet presentationProperties;
    private static HashSet inheritedProperties;

    /*
     * Creates the registry and fills the property sets.
     */
    public PropertyRegistry(PMEConverterContext context)
    {
        super(context);
        // Runs after the superclass constructor, so both sets are filled by the time the
        // constructor returns and the getters never return null afterwards.
        initProperties();
    }

    /**
     * The handler argument is passed through unchanged; this instance is not used unless the
     * caller passes it.
     */
    public TimingSpec parseTiming(Element animeTag, ConverterBase handler)
    {
        return AnimationElement2.create(animeTag, handler);
    }

    public Set getInheritedProperties()
    {
        return inheritedProperties;
    }

    public Set getPresentationProperties()
    {
        return presentationProperties;
    }

    /**
     * Builds new sets rather than clearing the old ones, so a set obtained earlier from a getter
     * keeps its old contents.
     */
    private void initProperties()
    {
        // Inherited properties
        inheritedProperties = new HashSet();
        // Eight names; none of them also appears in the presentation set, so each name is in at
        // most one set.
        inheritedProperties.add("fill");
        inheritedProperties.add("stroke");
        inheritedProperties.add("stroke-width");
        inheritedProperties.add("font-family");
        inheritedProperties.add("font-style"); 
        inheritedProperties.add("font-weight");
        inheritedProperties.add("font-size");
        inheritedProperties.add("visibility");

        // Non inherited properties
        presentationProperties = new HashSet();
        // Fifty-three names. Entries such as fill-rule and font-size-adjust are separate strings
        // from the inherited fill and font-size.
        presentationProperties.add("assignment-baseline");
        presentationProperties.add("baseline-shift");
        presentationProperties.add("clip");
        presentationProperties.add("clip-path");
        presentationProperties.add("clip-rule");
        presentationProperties.add("color");
        presentationProperties.add("color-interpolation");
        presentationProperties.add("color-interpolation-filters");
        presentationProperties.add("color-profile");
        presentationProperties.add("color-rendering");
        presentationProperties.add("cursor");
        presentationProperties.add("direction");
        presentationProperties.add("display");
        presentationProperties.add("dominant-baseline");
        presentationProperties.add("enable-background");
        presentationProperties.add("fill-rule");
        presentationProperties.add("filter");
        presentationProperties.add("flood-color");
        presentationProperties.add("flood-opacity");
        presentationProperties.add("font");
        presentationProperties.add("font-size-adjust");
        presentationProperties.add("font-stretch");
        presentationProperties.add("font-variant");
        presentationProperties.add("glyph-orientation-horizontal");
        presentationProperties.add("glyph-orientation-vertical");
        presentationProperties.add("kerning");
        presentationProperties.add("letter-spacing");
        presentationProperties.add("lighting-color");
        presentationProperties.add("marker");
        presentationProperties.add("marker-end");
        presentationProperties.add("marker-mid");
        presentationProperties.add("marker-start");
        presentationProperties.add("mask");
        presentationProperties.add("overflow");
        presentationProperties.add("pointer-events");
        presentationProperties.add("stop-color");
        presentationProperties.add("stop-opacity");
        presentationProperties.add("stroke-dasharray");
        presentationProperties.add("stroke-dashoffset");
        presentationProperties.add("stroke-miterlimit");
        presentationProperties.add("text-anchor");
        presentationProperties.add("unicode-bidi");
        presentationProperties.add("word-spacing");
        presentationProperties.add("writing-mode");
        presentationProperties.add("fill-opacity");
        presentationProperties.add("image-rendering");
        presentationProperties.add("opacity");
        presentationProperties.add("shape-rendering");
        presentationProperties.add("stroke-linecap");
        presentationProperties.add("stroke-linejoin");
        presentationProperties.add("stroke-opacity");
        presentationProperties.add("text-rendering");
        presentationProperties.add("text-decoration");
    }
}
