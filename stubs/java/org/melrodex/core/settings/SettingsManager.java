// Stand-in for the outside PDF-viewer core library org.melrodex.core (not the real one):
// only the members that this app calls; page decoding hands on to android.graphics.pdf.PdfRenderer.
package org.melrodex.core.settings;

import android.content.Context;

import org.melrodex.core.IDocumentViewController;
import org.melrodex.core.IViewerActivity;
import org.melrodex.pdfdroid.DefaultDocumentController;

public class SettingsManager {

	public enum ViewMode {
		WIDTH;

		public IDocumentViewController create(IViewerActivity activity) {
			return new DefaultDocumentController(activity);
		}
	}

	public static class BookSettings {
		public final String fileName;
		public ViewMode viewMode;

		BookSettings(String fileName, ViewMode viewMode) {
			this.fileName = fileName;
			this.viewMode = viewMode;
		}
	}

	private static BookSettings current = new BookSettings(null, ViewMode.WIDTH);

	/** The stand-in keeps settings in memory only. */
	public static void init(Context context) {
	}

	public static synchronized void init(String fileName, ViewMode viewMode) {
		current = new BookSettings(fileName, viewMode);
	}

	public static synchronized BookSettings getBookSettings() {
		return current;
	}

	public static void applyBookSettingsChanges(BookSettings oldSettings, BookSettings newSettings, Object diff) {
	}

	public static void storeBookSettings() {
	}
}
