/*
 * Shows one image full-screen: a placeholder is set, a worker thread loads a bitmap for the "url"
 * extra, and the main-thread handler swaps it in or shows a default image. A tap on the image
 * closes the screen.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.renlarel.express.R;

import unnamed.BitmapLoader;

/**
 * 查看大头像页面
 * 
 */
public class LargeHeadImageActivity extends BaseActivity {

	private ImageView headImageView;
	private Intent intent;
	private String imageUrl;
	private BitmapLoader headImageLoader;
	private Bitmap headBitmap;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_headimage);
        setHeadVisibility(View.GONE);
        initView();
    }
	
	private void initView(){
		headImageView = (ImageView) findViewById(R.id.head_imageview);
		
		intent = getIntent();
		imageUrl = intent.getStringExtra("url");
		
		headImageLoader = new BitmapLoader(context);
		
		headImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uploadimage));
		// The load runs off the main thread. The result reaches the view only through
		// handler.sendMessage, because the handler was created on the main thread, where views may
		// be touched.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bitmap bitmap = headImageLoader.getThumbBitmap(imageUrl, 0);
				Message message = new Message();
				message.obj = bitmap;
				handler.sendMessage(message);
			}
		}).start();
		headImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap!=null) {
				headImageView.setBackgroundDrawable(null);
				headImageView.setImageBitmap(bitmap);
				// Only a bitmap that was actually shown is kept, so onDestroy recycles nothing
				// when loading failed or had not yet finished.
				headBitmap = bitmap;
			}else {
				headImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.defaulthead));
			}
			
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headBitmap!=null) {
			headBitmap.recycle();//回收资源
		}
	}
}
