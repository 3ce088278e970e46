/*
 * Defines a fixed set of animation target constants, each carrying an integer id. AnimationValues
 * picks one by attribute name, and the encoder reads its id through getTargetId.
 */
package unnamed;

public class InterpolatorTarget {
	/**
	 * The id is the only state a constant carries, so two constants are told apart by identity and
	 * by this number.
	 */
	private int id;
	public final static InterpolatorTarget opacity = new InterpolatorTarget(0);
	public final static InterpolatorTarget visibility = new InterpolatorTarget(1);
	public final static InterpolatorTarget fillOpacity = new InterpolatorTarget(2);
	public final static InterpolatorTarget fill = new InterpolatorTarget(3);
	public final static InterpolatorTarget strokeOpacity = new InterpolatorTarget(4);
	public final static InterpolatorTarget stroke = new InterpolatorTarget(5);
	public final static InterpolatorTarget x = new InterpolatorTarget(6);
	public final static InterpolatorTarget y = new InterpolatorTarget(7);
	public final static InterpolatorTarget width = new InterpolatorTarget(8);
	public final static InterpolatorTarget height = new InterpolatorTarget(9);
	public final static InterpolatorTarget rx = new InterpolatorTarget(10);
	public final static InterpolatorTarget ry = new InterpolatorTarget(11);
	public final static InterpolatorTarget r = new InterpolatorTarget(12);
	public final static InterpolatorTarget currentChild = new InterpolatorTarget(13);
	public final static InterpolatorTarget rotate = new InterpolatorTarget(14);
	/**
	 * Several constants, including rotateAlternate, transformAlternate, scaleCenter, clipPath,
	 * offsetPath and keyPoints, are never chosen by resolveTarget in AnimationValues.
	 */
	public final static InterpolatorTarget rotateAlternate = new InterpolatorTarget(15);
	public final static InterpolatorTarget rotateCenter = new InterpolatorTarget(16);
	public final static InterpolatorTarget skewX = new InterpolatorTarget(17);
	public final static InterpolatorTarget skewY = new InterpolatorTarget(18);
	public final static InterpolatorTarget transformAlternate = new InterpolatorTarget(19);
	public final static InterpolatorTarget translate = new InterpolatorTarget(20);
	/**
	 * The ids jump from 20 to 22 here, so no constant holds 21.
	 */
	public final static InterpolatorTarget translateY = new InterpolatorTarget(22);
	public final static InterpolatorTarget scale = new InterpolatorTarget(23);
	public final static InterpolatorTarget scaleY = new InterpolatorTarget(24);
	public final static InterpolatorTarget scaleCenter = new InterpolatorTarget(25);
	public final static InterpolatorTarget clipPath = new InterpolatorTarget(26);
	public final static InterpolatorTarget offsetPath = new InterpolatorTarget(27);
	public final static InterpolatorTarget keyPoints = new InterpolatorTarget(28);
	public final static InterpolatorTarget viewBox = new InterpolatorTarget(29);
	public final static InterpolatorTarget strokeWidth = new InterpolatorTarget(30);
	public final static InterpolatorTarget shapeRendering = new InterpolatorTarget(31);
	public final static InterpolatorTarget textRendering = new InterpolatorTarget(32);
	public final static InterpolatorTarget imageRendering = new InterpolatorTarget(33);
	public final static InterpolatorTarget preserveAspectRatio = new InterpolatorTarget(34);
	public final static InterpolatorTarget strokeLinecap = new InterpolatorTarget(35);
	public final static InterpolatorTarget strokeLinejoin = new InterpolatorTarget(36);
	public final static InterpolatorTarget fontFamily = new InterpolatorTarget(37);
	public final static InterpolatorTarget fontSize = new InterpolatorTarget(38);
	public final static InterpolatorTarget fontStyle = new InterpolatorTarget(39);
	public final static InterpolatorTarget fontWeight = new InterpolatorTarget(40);
	public final static InterpolatorTarget textDecoration = new InterpolatorTarget(41);
	public final static InterpolatorTarget display = new InterpolatorTarget(42);

	/**
	 * The constructor is private, so the constants above are the only instances and comparing them
	 * with == is reliable.
	 */
	private InterpolatorTarget(int id) {
		this.id = id;
	}

	/**
	 * Returns the integer code fixed at construction, which AnimationValues stores as its target
	 * id.
	 */
	public int getId() {
		return id;
	}
}
