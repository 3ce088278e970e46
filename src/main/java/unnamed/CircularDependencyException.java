/*
 * Checked exception naming the animation that closes a dependency cycle. It also keeps the
 * dependency ID, which getDependencyId returns but the message leaves out.
 */
package unnamed;

public class CircularDependencyException extends Exception {

    private String animationId;
    private String dependencyId;

    public CircularDependencyException(String animId, String depId) {
        super("The animation element with id " + animId +
                " is the cause of circular dependency.");
        
        animationId = animId;
        dependencyId = depId;
    }
    
    public String getAnimationId() {
        return animationId;
    }
    
    public String getDependencyId() {
        return dependencyId;
    }
}
