/*
 * Reference scope for a single constrained element, keyed by an arbitrary id. It builds one anchor
 * object per side and baseline, each bound to that id and to the scope, and hands them out through
 * getters. Anchors read the id through the overridden getId, so they and the scope always report
 * the same key.
 */
package layout.constraint;

public final class ConstraintReferenceScope extends ColumnMapper {
   private final Object id;
   private final AnchorScope.Vertical topAnchor;
   private final AnchorScope.Vertical startAnchor;
   private final AnchorScope.Horizontal startBaseline;
   private final AnchorScope.Vertical bottomAnchor;
   private final AnchorScope.Vertical endAnchor;
   private final AnchorScope.Horizontal endBaseline;
   private final AnchorScope.Baseline horizontalBaseline;

   public ConstraintReferenceScope(Object id) {
      // The id is assigned before the anchors are built because they call getId(). Moving the
      // anchor lines above this would make them read a null id.
      super(id);
      this.id = id;
      // Each anchor receives this scope's id, an int index and the scope itself. The vertical
      // indices -2, 0, -1 and 1 are distinct, as are the horizontal 0 and 1.
      this.topAnchor = new AnchorScope.Vertical(this.getId(), -2, this);
      this.startAnchor = new AnchorScope.Vertical(this.getId(), 0, this);
      this.startBaseline = new AnchorScope.Horizontal(this.getId(), 0, this);
      this.bottomAnchor = new AnchorScope.Vertical(this.getId(), -1, this);
      this.endAnchor = new AnchorScope.Vertical(this.getId(), 1, this);
      this.endBaseline = new AnchorScope.Horizontal(this.getId(), 1, this);
      this.horizontalBaseline = new AnchorScope.Baseline(this.getId(), this);
   }

   @Override
   public Object getId() {
      return this.id;
   }

   public final AnchorScope.Horizontal getEndBaseline() {
      return this.endBaseline;
   }

   public final AnchorScope.Vertical getBottomAnchor() {
      return this.bottomAnchor;
   }

   public final AnchorScope.Vertical getTopAnchor() {
      return this.topAnchor;
   }

   public final AnchorScope.Horizontal getStartBaseline() {
      return this.startBaseline;
   }
}
