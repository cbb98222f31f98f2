// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.melrodex.core.codec.CodecDocument;

/** Shows a document one page at a time and turns the page every few seconds between start and stop. */
public class BaseDocumentView extends ImageView implements IDocumentView {

	private CodecDocument document;
	private int page;
	private int seconds = 15;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			page = (page + 1) % document.getPageCount();
			showPage();
			postDelayed(this, seconds * 1000L);
		}
	};

	public BaseDocumentView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setBackgroundColor(Color.WHITE);
	}

	public void startDecoding(DecodeService decodeService, String fileName, String password) {
		try {
			document = decodeService.open(fileName, password);
			page = 0;
			showPage();
		} catch (Throwable e) {
			// a renderer that cannot open the file leaves a blank page
			Log.w("BaseDocumentView", "cannot open " + fileName, e);
			document = null;
		}
	}

	private void showPage() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		int w = lp != null && lp.width > 0 ? lp.width : Math.max(getWidth(), 1);
		int h = lp != null && lp.height > 0 ? lp.height : Math.max(getHeight(), 1);
		setImageBitmap(document.renderPage(page, w, h));
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void start() {
		stop();
		setVisibility(VISIBLE);
		if (document != null && document.getPageCount() > 1)
			postDelayed(nextPage, seconds * 1000L);
	}

	public void stop() {
		removeCallbacks(nextPage);
	}

	public void remove() {
		stop();
		document = null;
		setImageBitmap(null);
	}
}
