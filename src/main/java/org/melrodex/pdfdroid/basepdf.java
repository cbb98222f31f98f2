/*
 * Abstract viewer activity that wires a PDF decode service, a document model, a zoom model and a
 * swappable view controller, leaving getView to subclasses. setinitview builds a new decode
 * service and model and registers the activity as a model listener, while remove and onDestroy
 * recycle that model. switchDocumentController replaces the controller from the current book
 * settings and moves the zoom listener to the new one. init sets up SettingsManager and
 * CacheManager with this activity, and onPause stores book settings through SettingsManager.
 */
package org.melrodex.pdfdroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;

import java.util.concurrent.atomic.AtomicReference;

import org.melrodex.core.AbstractActionActivity;
import org.melrodex.core.DecodeService;
import org.melrodex.core.DecodeServiceBase;
import org.melrodex.core.IDocumentView;
import org.melrodex.core.IDocumentViewController;
import org.melrodex.core.IViewerActivity;
import org.melrodex.core.actions.IActionController;
import org.melrodex.core.cache.CacheManager;
import org.melrodex.core.log.LogContext;
import org.melrodex.core.models.DocumentModel;
import org.melrodex.core.models.ZoomModel;
import org.melrodex.core.settings.SettingsManager;
import org.melrodex.core.touch.IMultiTouchListener;
import org.melrodex.pdfdroid.codec.PdfContext;

public abstract class basepdf extends AbstractActionActivity implements IViewerActivity{

	private ZoomModel zoomModel;

	public static final LogContext LCTX = LogContext.ROOT;

	public static final DisplayMetrics DM = new DisplayMetrics();

	public DocumentModel documentModel;

	/**
	 * Starts as a DefaultDocumentController bound to this activity; the AtomicReference lets
	 * switchDocumentController install a new controller and get the old one in a single step.
	 */
	public final AtomicReference<IDocumentViewController> ctrl = new AtomicReference<IDocumentViewController>(new DefaultDocumentController (this));

	public  DecodeService decodeService;

	public static Context context;

	protected DecodeService createDecodeService() {
		// Each call builds a fresh service around a new PdfContext, so setinitview gets a separate
		// service for every model it creates.
		return new DecodeServiceBase(new PdfContext());
	}

	/**
	 * @see org.melrodex.core.IViewerActivity#getActionController()
	 */
	@Override
	public IActionController getActionController() {
		return this.actions;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}


	/**
	 * @see org.melrodex.core.IViewerActivity#getDecodeService()
	 */
	@Override
	public DecodeService getDecodeService() {
		// Reads the service through the model rather than the decodeService field, so this is null
		// before setinitview and after remove or onDestroy.
		return documentModel != null ? documentModel.getDecodeService() : null;
	}

	/**
	 * @see org.melrodex.core.IViewerActivity#getDocumentController()
	 */
	@Override
	public IDocumentViewController getDocumentController() {
		return ctrl.get();
	}

	/**
	 * @see org.melrodex.core.IViewerActivity#getDocumentModel()
	 */
	@Override
	public DocumentModel getDocumentModel() {
		return documentModel;
	}


	/**
	 * @see org.melrodex.core.IViewerActivity#getMultiTouchListener()
	 */
	@Override
	public IMultiTouchListener getMultiTouchListener() {
		return null;
	}

	@Override
	public abstract IDocumentView getView();

	/**
	 * @see org.melrodex.core.IViewerActivity#getZoomModel()
	 */
	@Override
	public ZoomModel getZoomModel() {
		// Created lazily and then kept, so the listener moves in switchDocumentController act on
		// the same instance every time.
		if (zoomModel == null) {
			zoomModel = new ZoomModel();
		}
		return zoomModel;
	}

	protected void init() {
		SettingsManager.init(this);
		CacheManager.init(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this stays ahead of any
		// setContentView in subclasses.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN );

	}

	@Override
	protected void onDestroy() {
		if (documentModel != null) {
			// Nulling after recycle makes a later remove or onDestroy skip the model instead of
			// recycling it twice.
			documentModel.recycle();
			documentModel = null;
		}
		super.onDestroy();
	}

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Book settings are saved on each pause, not only in onDestroy.
		SettingsManager.storeBookSettings();
	}

	@Override
	public void remove(){
		if (documentModel != null) {
			documentModel.recycle();
			documentModel = null;
		}
	}
	
	public void setinitview() {
		// Recycles any earlier model first, so a repeat call replaces the document rather than
		// keeping two models alive.
		remove();
		decodeService = createDecodeService();
		documentModel = new DocumentModel(decodeService);
		documentModel.addListener(this);
	}

	/**
	 * @see org.melrodex.core.IViewerActivity#switchDocumentController()
	 */
	@Override
	public IDocumentViewController switchDocumentController() {
		try {

			final IDocumentViewController newController = SettingsManager.getBookSettings().viewMode.create(this);
			final IDocumentViewController oldController = ctrl.getAndSet(newController);
			// The zoom model's listener moves from the old controller to the new one.
			getZoomModel().removeListener(oldController);
			getZoomModel().addListener(newController);

			return newController;
		} catch (final Throwable th) {
			// Any Throwable from creating the controller, checked ones included, is rethrown
			// unchecked, so callers need no throws clause.
			throw new RuntimeException(th);
		}
	}


}
