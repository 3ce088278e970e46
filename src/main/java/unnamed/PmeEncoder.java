package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * First pass of the PME 1.2 writer: fills the PmeData tables and the ranges BinaryEncoder reads.
 */
public class PmeEncoder {

  private final PmeData data;
  private final AttributeRanges ranges;

  public PmeEncoder(PmeData data, AttributeRanges ranges) {
    this.data = data;
    this.ranges = ranges;
  }

  /**
   * Builds the entries (the visual tree from the owner element, then the behaviours, forms and
   * submissions), names, texts, links, hints and counters, then runs BinaryEncoder twice without
   * output: the first run refills the tables that the writer clears and rebuilds, from which the
   * array totals are taken, and the second records the header counts that the first run settled.
   * Each run records every value the writer checks, so the widths frozen by the real run fit all
   * of them.
   */
  public void encode(XFormsModel m) throws Exception {
    // Entry order is the owner's tree, then behaviours, forms and submissions. walk skips anything
    // already added, so each element keeps the index of its first appearance.
    if (m.getOwnerElement() != null) {
      walk(m.getOwnerElement());
    }
    for (Iterator i = m.behaviorIterator(); i.hasNext(); ) {
      walk((TimingElement) i.next());
    }
    for (Iterator i = m.formIterator(); i.hasNext(); ) {
      walk((TimingElement) i.next());
    }
    for (Iterator i = m.submissionIterator(); i.hasNext(); ) {
      walk((TimingElement) i.next());
    }
    for (Iterator i = m.sceneElementIterator(); i.hasNext(); ) {
      // The hint is the element as walk returns it, which is the Svg when the element is an
      // SvgProvider.
      data.hints.add(walk((TimingElement) i.next()));
    }

    OpcodeVisitor opcodes = new OpcodeVisitor();
    SizeVisitor sizes = new SizeVisitor();
    // Counts and sizes are taken once, after every walk, so elements reached through triggers,
    // targets and patterns are included.
    for (int i = 0; i < data.entries.size(); i++) {
      Object o = ((IndexedValue) data.entries.get(i)).getValue();
      data.counts.increment(opcodes.visit(o));
      data.totalSize += sizes.visit(o);
    }
    data.titleCount = data.entries.size();

    // Each value is checked as a plain AttributeRanges would check it, then copied into ranges. A
    // value out of range throws before it is recorded.
    AttributeRanges recorder = new AttributeRanges() {
      public void validate(int value, int type) throws OutOfRangeException {
        super.validate(value, type);
        ranges.record(value, type);
      }
    };
    for (int run = 0; run < 2; run++) {
      // strings is filled by the writer and not cleared by it, so every run starts it empty
      data.strings.clear();
      BinaryEncoder dry = new BinaryEncoder(data, recorder);
      dry.encode(m);
      dry.close();
      data.nodeCount = length(data.nodes);
      data.itemCount = length(data.pendingItems);
      // Ints of the attribute and value arrays are counted together.
      data.arrayIndex = length(data.attributeArrays) + length(data.valueArrays);
    }
    // Emptied again so the real run starts with no strings, like each dry run.
    data.strings.clear();
  }

  /**
   * Starts the entry counter afresh for the next model; PmeData.reset leaves it.
   */
  public void reset() {
    data.counts = new IntCounter();
  }

  /**
   * Adds an element, then the attribute objects, triggers and targets its record refers to, then
   * its children, linked as label (first child) and value (next sibling). An element already
   * present is left as it is. A text area stands in the file as the Path it builds.
   *
   * @return the element as it stands in the entries
   */
  private TimingElement walk(TimingElement e) {
    // Replaced before the duplicate check, so a provider and its Svg share one entry.
    if (e instanceof SvgProvider) {
      e = ((SvgProvider) e).getSvg();
    }
    // The element is added before its children and targets are walked, so an element reached again
    // ends the recursion instead of looping.
    if (FixedPointUtil.indexOfValue(data.entries, e) != -1) {
      return e;
    }
    // a font-face record carries no name, so its name is not counted among the names written
    add(e, e instanceof PairedValues ? null : e.getName());
    if (e instanceof StyledElement) {
      attributes((StyledElement) e);
    }
    if (e instanceof TextBase) {
      // A null label is filed as "". marks holds each label once, and labels pairs the element
      // with that label's index in marks.
      String s = ((TextBase) e).getLabel() == null ? "" : ((TextBase) e).getLabel();
      if (!data.marks.contains(s)) {
        data.marks.add(s);
      }
      data.labels.add(new IndexedValue(e, data.marks.indexOf(s)));
    }
    if (e instanceof TSpan) {
      data.keys.add(e);
    }
    // only these behaviours have their triggers and target written
    if (e instanceof AnimationBase || e instanceof TimingContainer2) {
      triggers(((Behavior) e).triggerIterator());
      triggers(((TimedBehavior) e).endTriggerIterator());
      if (e instanceof AnimationBase && ((AnimationBase) e).getElement() != null) {
        walk(((AnimationBase) e).getElement());
      }
    }
    if (e instanceof ElementContainer) {
      // Example: children a, b, c give labelMap e→a, valueMap a→b and b→c. A child already present
      // is still linked, under the element walk returns for it.
      TimingElement prev = null;
      for (Iterator i = ((ElementContainer) e).childIterator(); i.hasNext(); ) {
        TimingElement c = walk((TimingElement) i.next());
        if (prev == null) {
          data.labelMap.put(e, c);
        } else {
          data.valueMap.put(prev, c);
        }
        prev = c;
      }
    }
    return e;
  }

  /**
   * Adds the attribute objects of an element under the flag tests of
   * BinaryEncoder.writeStyledElement and writePaintedElement, and the viewport of a Transform.
   */
  private void attributes(StyledElement v) {
    // An identity matrix gets no object, as if no transform were set.
    if (v.getTransform() != null && !v.getTransform().getMatrix().isIdentity()) {
      add(new ElementRef2(v, 64), null);
    }
    // Which flag decides depends on the element type.
    if (v instanceof SvgRoot ? ((SvgRoot) v).hasViewBox()
            : v instanceof ImageElement2 ? ((ImageElement2) v).hasLayout()
            : v instanceof Path && ((Path) v).hasViewport()) {
      add(new ElementRef2(v, 66), null);
    }
    // Path is a PaintedElement written as a styled element
    if (!(v instanceof PaintedElement) || v instanceof Path) {
      return;
    }
    PaintedElement p = (PaintedElement) v;
    // The text object is added only when at least one of the six font and text attributes has been
    // set.
    if (p instanceof TextStyleable && (!p.isClean(SvgAttribute.fontFamily) || !p.isClean(SvgAttribute.fontSize)
            || !p.isClean(SvgAttribute.fontStyle) || !p.isClean(SvgAttribute.textAnchor)
            || !p.isClean(SvgAttribute.fontWeight) || !p.isClean(SvgAttribute.textDecoration))) {
      add(new ElementRef2(v, 68), null);
    }
    // Also added when only the opacity was set. paint then receives null, so no colour or pattern
    // object follows.
    if ((!p.isClean(SvgAttribute.fill) && p.getFill() != null
            && !p.getFill().getPaintType().equals(PaintType.NONE))
            || !p.isClean(SvgAttribute.fillOpacity)) {
      paint(new ElementRef2(v, 70), p.isClean(SvgAttribute.fill) ? null : p.getFill());
    }
    if ((!p.isClean(SvgAttribute.stroke) && p.getStroke() != null
            && !p.getStroke().getPaintType().equals(PaintType.NONE))
            || !p.isClean(SvgAttribute.strokeOpacity) || !p.isClean(SvgAttribute.strokeLinecap)
            || !p.isClean(SvgAttribute.strokeLinejoin) || !p.isClean(SvgAttribute.strokeWidth)) {
      paint(new ElementRef2(v, 72), p.isClean(SvgAttribute.stroke) ? null : p.getStroke());
    }
  }

  /**
   * Adds a fill (70) or stroke (72) object, then its colour (74) or its pattern (76) and the
   * pattern's image; paint is null when the paint itself was not set.
   */
  private void paint(ElementRef2 ref, Paint paint) {
    add(ref, null);
    // Any other paint type adds the fill or stroke object alone.
    if (paint != null && paint.getPaintType().equals(PaintType.SOLID)) {
      add(new ElementRef2(ref, 74), null);
    } else if (paint != null && paint.getPaintType().equals(PaintType.PATTERN)) {
      add(new ElementRef2(ref, 76), null);
      // The pattern's image is walked after the pattern object, so its entries follow it.
      walk(((Pattern2) paint).getImage());
    }
  }

  /**
   * Adds the elements the triggers refer to, and one entry per custom value, named by it.
   */
  private void triggers(Iterator it) {
    while (it.hasNext()) {
      Object t = it.next();
      if (t instanceof ValueTrigger) {
        // names also holds element names, so a custom value equal to an element's name gets no
        // entry of its own.
        if (!data.names.contains(((ValueTrigger) t).getValue())) {
          add(t, ((ValueTrigger) t).getValue());
        }
      } else if (t instanceof ElementRef) {
        walk(((ElementRef) t).getElement());
      }
    }
  }

  /**
   * Appends an entry; a non-empty name not yet taken is entered in names with the entry's index.
   */
  private void add(Object o, String name) {
    // A name already taken keeps its first index. A null or empty name is not entered, but the
    // entry is still appended.
    if (name != null && name.length() > 0 && !data.names.contains(name)) {
      data.names.add(name);
      // The size taken before the append pairs names[i] with the index of its entry.
      data.ids.add(new Integer(data.entries.size()));
    }
    FixedPointUtil.addIndexed(data.entries, new IndexedValue(o, -1));
  }

  /**
   * The number of ints in the arrays of a table, each held bare or in an IndexedValue.
   */
  private static int length(Vector v) {
    int n = 0;
    for (int i = 0; i < v.size(); i++) {
      Object o = v.get(i);
      // Each item must be an int[] or an IndexedValue holding one, otherwise ClassCastException.
      // Example: int[3] and IndexedValue(int[2]) give 5.
      n += ((int[]) (o instanceof IndexedValue ? ((IndexedValue) o).getValue() : o)).length;
    }
    return n;
  }
}
