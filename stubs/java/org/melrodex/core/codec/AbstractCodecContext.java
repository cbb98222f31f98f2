// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core.codec;

import android.graphics.Bitmap;

public abstract class AbstractCodecContext {

	public abstract Bitmap.Config getBitmapConfig();

	public abstract CodecDocument openDocument(String fileName, String password);
}
