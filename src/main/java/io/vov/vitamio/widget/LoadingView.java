/*
 * Inflates the loadview layout into a relative layout and gives setters for a message label, a
 * speed label, a percent label and two progress bars. Only one bar is visible at a time.
 * setProgress reads the choice made by setProgressBarStyle, so the style should be set first.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.R;

public class LoadingView extends RelativeLayout {
	
	/**
	 * Set by setProgressBarStyle; when true, setProgress also moves the horizontal bar.
	 */
	Boolean ishorizontal=false;
	ProgressBar loadProgress,loadProgress2;
	TextView downloadRateView, loadRateView, loadRateView2;
	TextView message;
	
	 Context context;
	public LoadingView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	
	public LoadingView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}
	
	/**
	 * Every setter uses views looked up here, so this must run first; an id missing from the
	 * layout leaves its field null.
	 */
	public void initViews(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loadview, this);
		message=(TextView) findViewById(R.id.message);
		downloadRateView=(TextView) findViewById(R.id.download_rate);
		loadRateView=(TextView) findViewById(R.id.load_rate);
		loadProgress=(ProgressBar) findViewById(R.id.loadProgress);
		loadProgress2=(ProgressBar) findViewById(R.id.loadProgress2);
	}
	public void  setText(String text){
		message.setText(text);
	}
	
	public void setProgressBarStyle(Boolean horizontal){
		 ishorizontal=horizontal;
		if(ishorizontal){
			loadProgress2.setVisibility(View.VISIBLE);
			loadProgress.setVisibility(View.GONE);
		}else{
			loadProgress2.setVisibility(View.GONE);
			loadProgress.setVisibility(View.VISIBLE);
			
		}
	}
	
	 public void setProgress(int progress){
		  // The spinner-style bar takes no progress value, but the percent label updates in either
		  // style, e.g. 42 shows as "42%".
		  if(ishorizontal)loadProgress2.setProgress(progress);
		  loadRateView.setText(progress+"%");
	  }
	 public  void setSpeed(String text){
		 downloadRateView.setText(text);
	 }
	 

}
