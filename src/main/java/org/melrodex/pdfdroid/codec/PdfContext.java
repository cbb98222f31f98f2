package org.melrodex.pdfdroid.codec;

import android.graphics.Bitmap;

import org.melrodex.core.MelroDexLibraryLoader;
import org.melrodex.core.codec.AbstractCodecContext;
import org.melrodex.core.codec.CodecDocument;

public class PdfContext extends AbstractCodecContext {

    static {
        // The native library must load before the nativeGraphicsAvailable field below calls native
        // code; static initialisers run in source order.
        MelroDexLibraryLoader.load();
    }

    /** The Constant rgb565Config. */
    public static final Bitmap.Config rgb565Config = Bitmap.Config.RGB_565;

    /** The Constant argb8888Config. */
    public static final Bitmap.Config argb8888Config = Bitmap.Config.ARGB_8888;

    /** The Constant nativeGraphicsAvailable. */
    public static final boolean nativeGraphicsAvailable = PdfContext.isNativeGraphicsAvailable();

    /**
     * Checks if is native graphics available.
     * 
     * @return true, if is native graphics available
     */
    private static boolean isNativeGraphicsAvailable() {
        // pages are drawn by android.graphics.pdf.PdfRenderer here, which has no native graphics
        return false;
    }

    /**
     * Instantiates a new pdf context.
     */
    public PdfContext() {

    }

    /**
     * @see org.melrodex.core.codec.AbstractCodecContext#getBitmapConfig()
     */
    @Override
    public Bitmap.Config getBitmapConfig() {
        // ARGB_8888 uses 4 bytes per pixel and RGB_565 uses 2, so a 1000x1000 page needs about 4
        // MB or 2 MB.
        return nativeGraphicsAvailable ? argb8888Config : rgb565Config;
    }

    /**
     * @see org.melrodex.core.codec.AbstractCodecContext#openDocument(java.lang.String, java.lang.String)
     */
    @Override
    public CodecDocument openDocument(final String fileName, final String password) {
        return new PdfDocument(this, fileName, password);
    }
}
