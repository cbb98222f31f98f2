// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core.models;

import java.util.ArrayList;
import java.util.List;

import org.melrodex.core.DecodeService;

public class DocumentModel {

	private final DecodeService decodeService;
	private final List<Object> listeners = new ArrayList<Object>();

	public DocumentModel(DecodeService decodeService) {
		this.decodeService = decodeService;
	}

	public DecodeService getDecodeService() {
		return decodeService;
	}

	public void addListener(Object listener) {
		listeners.add(listener);
	}

	public void recycle() {
		listeners.clear();
		decodeService.recycle();
	}
}
