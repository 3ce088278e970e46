/*
 * Makes hidden rect timing elements stacked down the page, and linear animations that take a
 * target's width attribute from 0 to 80 over a given duration.
 */
package unnamed;

public class ElementFactory {
    /**
     * Shared by all calls and never reset, so rects get y 10, 17, 24 and so on: each is 5 high
     * with a gap of 2.
     */
    private static int yOffset = 10;

    public static TimingElement createRect(String resourceId) {
        Rectangle rect = new Rectangle(resourceId, 10.0f, yOffset, 80.0f, 5.0f);
        rect.setVisible(false);
        rect.setTagName("rect");
        yOffset += 7;
        return rect;
    }

    public static TimedBehavior createSeqAnimation(String resourceId, Duration dur, TimingElement targetElement) {
        LengthAnimation ghostAnimation = new LengthAnimation(resourceId, "seq", dur, "width", false, false, false, targetElement, CalcMode.LINEAR);
        try {
            ghostAnimation.setFromTo("0", String.valueOf(80));
            return ghostAnimation;
        } catch (AttributeException e) {
            throw new RuntimeException("Could not create ghost animation");
        }
    }
}
