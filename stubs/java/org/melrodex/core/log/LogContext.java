// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core.log;

public class LogContext {

	public static final LogContext ROOT = new LogContext();

	private boolean debugEnabled;

	public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}
}
