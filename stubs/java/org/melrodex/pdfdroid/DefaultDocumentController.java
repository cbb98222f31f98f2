// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.pdfdroid;

import org.melrodex.core.IDocumentViewController;
import org.melrodex.core.IViewerActivity;

public class DefaultDocumentController implements IDocumentViewController {

	final IViewerActivity base;

	public DefaultDocumentController(IViewerActivity base) {
		this.base = base;
	}
}
