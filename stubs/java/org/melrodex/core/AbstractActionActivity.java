// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core;

import android.app.Activity;

import org.melrodex.core.actions.IActionController;

public abstract class AbstractActionActivity extends Activity {

	protected IActionController actions;
}
