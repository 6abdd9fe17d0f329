/*
 * Shows a modal, non-cancelable dialog in one of two states. The plain show() displays only the
 * progress bar, while show(title, message) hides it and shows the text with an OK button and, if a
 * retry listener is set, a Retry button. The views are looked up in onCreate, which Dialog runs
 * during the first super.show(), so both variants call it before touching them. Listeners are read
 * when show(title, message) runs, so their setters must be called first.
 */
package com.syretix.android2.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

public class InfoDialog extends Dialog{
	
	private TextView tvTitle;
	private TextView tvContent;
	private Button btnOK;
	private ProgressBar mProgressBar;
	private ViewGroup layoutContent;
	private View devide;
	private Button btnRetry;
	private View.OnClickListener okListener;
	private View.OnClickListener retryListener;

	public InfoDialog(Context context) {
		super(context, R.style.customize_submit_dialog);
	}
	
	public InfoDialog(Context context,int theme) {
		super(context,theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_info_dialog);
		mProgressBar = (ProgressBar) findViewById(R.id.info_dialog_loading);
		layoutContent = (ViewGroup) findViewById(R.id.layout_info_dialog_content);
		tvTitle = (TextView) findViewById(R.id.info_dialog_title);
		tvContent = (TextView) findViewById(R.id.info_dialog_content);
		btnOK = (Button) findViewById(R.id.info_dialog_btn);
		btnRetry = (Button) findViewById(R.id.info_dialog_retry_btn);
		devide = findViewById(R.id.info_dialog_btn_divide);
		setCancelable(false);
		SetFont.setWidgetFont(layoutContent, SetFont.TYPE.CONDENSED);
	}
	
	@Override
	public void show() {
		if(getContext() != null){
			super.show();
			if(mProgressBar != null && layoutContent != null){
				mProgressBar.setVisibility(ViewGroup.VISIBLE);
				layoutContent.setVisibility(ViewGroup.GONE);
			}
		}
	}
	
	public void show(String title,String message){
		if(getContext() != null){
			super.show();
			mProgressBar.setVisibility(ViewGroup.GONE);
			layoutContent.setVisibility(ViewGroup.VISIBLE);
			// A title that AppUtils.isEmpty rejects hides the title view instead of leaving a
			// blank line.
			if(AppUtils.isEmpty(title)){
				tvTitle.setVisibility(ViewGroup.GONE);
			}else {
				tvTitle.setVisibility(ViewGroup.VISIBLE);
				tvTitle.setText(title);
			}
			tvContent.setText(message);
			// Both buttons dismiss first and then call the stored listener, so a listener that
			// shows the dialog again does so after it has closed.
			btnOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if(okListener != null)
						okListener.onClick(v);
				}
			});
			// The Retry button and its divider are shown or hidden together, depending only on
			// whether a retry listener is set at this moment.
			if(retryListener == null){
				btnRetry.setVisibility(ViewGroup.GONE);
				devide.setVisibility(ViewGroup.GONE);
			}else {
				btnRetry.setVisibility(ViewGroup.VISIBLE);
				devide.setVisibility(ViewGroup.VISIBLE);
				btnRetry.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
						retryListener.onClick(v);
					}
				});
			}
		}
	}
	
	/**
	 * Resolves both string resource ids through the context and delegates to the text version.
	 */
	public void show(int title,int message){
		if(getContext() != null)
			show(getContext().getString(title), getContext().getString(message));
	}
	
	public void setOnOKClickListener(View.OnClickListener listener){
		this.okListener = listener;
	}
	
	public void setOnRetryClickListener(View.OnClickListener listener){
		this.retryListener = listener;
	}

}
