/*
 * Draws a row of marker bitmaps on a SurfaceView: the point at iteration index flag uses the red
 * bitmap and every other point uses the black one. Each constructor loads both bitmaps, creates a
 * DrawThread bound to this view and its holder, and fills pSet. surfaceChanged starts a fresh
 * DrawThread when the current one is not running, and surfaceDestroyed clears that thread's flag.
 */
package com.cytetor.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytetor.android.R;

import java.util.Iterator;

public class CustomProgressView extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap bmBlack;
	Bitmap bmRed;
	Bitmap bmBg;
	DrawThread dt;
	PointSet pSet;
	/**
	 * Zero-based iteration index of the point drawn red; 0 highlights the first point pSet yields.
	 */
	int flag;
	public CustomProgressView(Context context)
	{
		super(context);
		
		this.getHolder().addCallback(this);
		
		flag=0;
		
		Resources r=this.getResources();
		bmBlack=BitmapFactory.decodeResource(r, R.drawable.fick_black);
		bmRed=BitmapFactory.decodeResource(r, R.drawable.fick_red);
		
		dt=new DrawThread(this,this.getHolder());
		pSet=new PointSet();
		pSet.add(5);
	}
	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.getHolder().addCallback(this);
		flag=0;
		
		Resources r=this.getResources();
		bmBlack=BitmapFactory.decodeResource(r, R.drawable.fick_black);
		bmRed=BitmapFactory.decodeResource(r, R.drawable.fick_red);
		
		dt=new DrawThread(this,this.getHolder());
		pSet=new PointSet();
		pSet.add(5);
		
	}
	public CustomProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.getHolder().addCallback(this);
		flag=0;
		
		Resources r=this.getResources();
		bmBlack=BitmapFactory.decodeResource(r, R.drawable.fick_black);
		bmRed=BitmapFactory.decodeResource(r, R.drawable.fick_red);
		
		dt=new DrawThread(this,this.getHolder());
		pSet=new PointSet();
		pSet.add(5);
	}
	protected void doDraw(Canvas canvas)
	{
		// Clearing to black first stops the previous frame's highlight from showing through when
		// flag moves to another point.
		canvas.drawColor(Color.BLACK);
		
		int index=0;
		for(Iterator<PointEntity> it=pSet.pSet.iterator();it.hasNext();)
		{
			PointEntity p=it.next();
			Bitmap bc;
			// the point at position "flag" is highlighted
			if(index++==flag){
				bc=bmRed;
			}else{
				bc=bmBlack;
			}
			
			Paint paint = new Paint();  
			canvas.drawBitmap(bc, p.x, p.y, paint);
		}
	}
	/**
	 * Nothing starts here; the drawing thread is started in surfaceChanged.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// A Thread object cannot be started twice, so a finished thread is replaced with a new
		// one; an alive thread is left running when the surface changes again.
		if(!dt.isAlive()){
			dt=new DrawThread(this,this.getHolder());
			dt.start();
		}
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is only told to stop through its flag; it is not joined, so it may still be
		// running briefly after this returns.
		dt.flag=false;
	}

	
}
