// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core;

import android.app.Activity;
import android.content.Context;

import org.melrodex.core.actions.IActionController;
import org.melrodex.core.models.DocumentModel;
import org.melrodex.core.models.ZoomModel;
import org.melrodex.core.touch.IMultiTouchListener;

public interface IViewerActivity {

	IActionController getActionController();

	Activity getActivity();

	Context getContext();

	DecodeService getDecodeService();

	IDocumentViewController getDocumentController();

	DocumentModel getDocumentModel();

	IMultiTouchListener getMultiTouchListener();

	IDocumentView getView();

	ZoomModel getZoomModel();

	IDocumentViewController switchDocumentController();

	void remove();
}
