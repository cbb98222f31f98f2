// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core;

import org.melrodex.core.codec.AbstractCodecContext;
import org.melrodex.core.codec.CodecDocument;

public class DecodeServiceBase implements DecodeService {

	private final AbstractCodecContext context;
	private CodecDocument document;

	public DecodeServiceBase(AbstractCodecContext context) {
		this.context = context;
	}

	@Override
	public CodecDocument open(String fileName, String password) {
		recycle();
		document = context.openDocument(fileName, password);
		return document;
	}

	@Override
	public void recycle() {
		if (document != null) {
			document.recycle();
			document = null;
		}
	}
}
