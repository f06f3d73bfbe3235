package render;

import android.graphics.RenderNode;

/**
 * Factory to create a {@link RenderNode}.
 */
public abstract class RenderNodes {

    /**
     * Create a new {@link RenderNode}.
     *
     * @param name Name on the {@link RenderNode}
     * @return new {@link RenderNode}
     */
    public static RenderNode create(String name) {
        // The name is passed to the platform constructor unchanged and may show up when the node
        // is inspected.
        RenderNode renderNode = new RenderNode(name);

        return renderNode;
    }
}
