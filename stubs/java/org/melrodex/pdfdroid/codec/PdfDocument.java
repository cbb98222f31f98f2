// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import org.melrodex.core.codec.CodecDocument;

public class PdfDocument implements CodecDocument {

	private final PdfContext context;
	private PdfRenderer renderer;

	public PdfDocument(PdfContext context, String fileName, String password) {
		this.context = context;
		try {
			renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(fileName),
					ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public synchronized int getPageCount() {
		return renderer.getPageCount();
	}

	@Override
	public synchronized Bitmap renderPage(int index, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		PdfRenderer.Page page = renderer.openPage(index);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		page.close();
		return context.getBitmapConfig() == Bitmap.Config.ARGB_8888 ? bitmap
				: bitmap.copy(context.getBitmapConfig(), false);
	}

	@Override
	public synchronized void recycle() {
		renderer.close();
	}
}
