/*
 * Flattens a tree of field sources into a list of entries, walking depth first.
 * ErrorReporterHolder nodes contribute their entry, while wrapper and group types are unwrapped
 * recursively. An Action, a null source or any unmatched type adds nothing.
 */
package fielddef;

import java.util.List;

import t41.x_2;

public abstract class FieldCollector {

    /**
     * Collects the entries of <tt>item</tt> and of every source nested in it.
     *
     * @param item the source to walk through.
     * @return the collected entries.
     */
    public static final List collect(FieldSource item) {
        return collectAll(item);
    }

    private static List collectAll(FieldSource item) {
        // Builds into a fresh list on each call, which x_2.a turns into the returned result.
        List collected = x_2.c();
        collectInto(collected, item);
        return x_2.a(collected);
    }

    /**
     * Entries keep tree order. For example, a group whose primary is holder A and whose only other
     * source wraps holder B yields A's entry, then B's.
     */
    private static void collectInto(List collected, FieldSource item) {
        if (item instanceof ErrorReporterHolder) {
            collected.add(((ErrorReporterHolder) item).getEntry());
        } else if (item instanceof ContentDetailsPresenter) {
            for (ConnectedUser part : (List<ConnectedUser>) ((ContentDetailsPresenter) item).getParts()) {
                collectInto(collected, part);
            }
        } else if (item instanceof Action) {
            // nothing to collect
        } else if (item instanceof PollTextField) {
            collectInto(collected, ((PollTextField) item).getSource());
        } else if (item instanceof FieldSourceGroup) {
            // The primary source is always visited before any of the others.
            collectInto(collected, ((FieldSourceGroup) item).getPrimary());

            for (FieldSource proxy : (List<FieldSource>) ((FieldSourceGroup) item).getOthers()) {
                collectInto(collected, proxy);
            }
        } else if (item instanceof ChatUser) {
            collectInto(collected, ((ChatUser) item).getSource());
        }
    }
}
