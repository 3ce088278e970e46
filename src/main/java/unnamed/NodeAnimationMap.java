/*
 * Maps a path node to the keyframe animation recorded for it. A later put for the same node
 * replaces the earlier one, and an unmapped node yields null.
 */
package unnamed;

import java.util.HashMap;

public class NodeAnimationMap{

public HashMap animations;

public NodeAnimationMap(){
	animations = new HashMap();
}

public KeyframeAnimation getAnimation(PathData node){
	return (KeyframeAnimation) animations.get(node);
}

public void putAnimation(PathData node, KeyframeAnimation anim){
	animations.put(node, anim);
}

}
