/*
 * Shows a retry prompt with a title, a message, a Cancel button that only dismisses and a Retry
 * button that dismisses and then runs the listener given to setRetryListener. Text and the Retry
 * handler are applied on each show call, after super.show has created the views.
 */
package com.syretix.android2.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.SetFont;

public class RetryDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnRetry;
    private View.OnClickListener listener;
    
    private LinearLayout layoutContent;
    
    public RetryDialog(Context context) {
        super(context, R.style.customize_submit_dialog);
    }
    
    public RetryDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_retry_dialog);
        
        layoutContent = (LinearLayout) findViewById(R.id.layout_dialog_content);
        tvTitle = (TextView) findViewById(R.id.tv_retry_title);
        tvContent = (TextView) findViewById(R.id.tv_retry_content);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryDialog.this.dismiss();
            }
        });
        
        // Applies the condensed font to the views inside the content layout.
        SetFont.setWidgetFont(layoutContent, SetFont.TYPE.CONDENSED);
    }
    
    public void show(String title, String content) {
        // super.show must come first: on the first show it runs onCreate, which looks up tvTitle,
        // tvContent and btnRetry, so they are still null before it.
        super.show();
        tvTitle.setText(title);
        tvContent.setText(content);
        // Listen to the retry button
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryDialog.this.dismiss();
                // The listener is read at click time, so setRetryListener may be called before or
                // after show; with none set, Retry only dismisses.
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
    
    public void show(int title, int content) {
        // Resolves both string resource ids through the dialog's context and shows the texts.
        this.show(getContext().getString(title), getContext().getString(content));
    }
    
    public void setRetryListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    
}
