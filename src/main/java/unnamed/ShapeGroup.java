/*
 * Immutable description of a named group of shapes with a hidden flag. toContent builds a
 * DrawContentGroup from this group for a given drawable and layer, and toString lists the child
 * shapes through their own toString.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements ShapeModel {
    public final boolean hidden;
    public final String name;
    public final List<ShapeModel> shapes;

    public ShapeGroup(String name, List<ShapeModel> shapes, boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public final DrawContent toContent(AnimDrawable drawable, AnimationLayer layer) {
        return new DrawContentGroup(drawable, layer, this);
    }

    @Override
    public final String toString() {
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + "}";
    }
}
