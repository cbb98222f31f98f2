// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core.models;

import java.util.ArrayList;
import java.util.List;

public class ZoomModel {

	private final List<Object> listeners = new ArrayList<Object>();

	public void addListener(Object listener) {
		listeners.add(listener);
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}
}
