/*
 * Flattens a native outline tree into a list of link strings in depth-first order, each node
 * before its children and its children before its next sibling. readOutline stores the document
 * handle for getLink, opens the root, collects, then frees.
 */
package org.melrodex.pdfdroid.codec;

import java.util.ArrayList;
import java.util.List;

public class PdfOutline {

    private long handle;

    private void collectOutline(final List<Object> outline, long node, int level) {
        // A handle of zero or below ends a sibling chain.
        while (node > 0) {
            outline.add(getLink(node, handle));
            collectOutline(outline, getChild(node), level + 1);
            node = getNext(node);
        }
    }

    public final List readOutline(long doc) {
        this.handle = doc;
        final List<Object> outline = new ArrayList<Object>();
        collectOutline(outline, open(doc), 0);
        free(doc);
        return outline;
    }


    private static native long open(final long doc);

    private static native void free(final long doc);

    private static native long getChild(final long item);

    private static native long getNext(final long item);

    private static native String getLink(final long item, final long doc);

}
