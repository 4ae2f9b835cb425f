/*
 * A full-screen activity that plays each image under assets/splash in turn, then hands control
 * back through SplashManager. onCreate builds a center-cropping ImageView and calls loadSplashes,
 * which decodes the assets into bmps. showFrame then chains the frames through each animation's
 * end callback.
 */
package com.renlara.fusion.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.renlara.fusion.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends Activity {

	private static void onSplashDone() {
		
	}
	private ImageView iv;
	private ArrayList<Bitmap> bmps;

	/**
	 * Each frame's animation end starts the next frame. After the last frame the view is hidden
	 * and SplashManager is told, and it finishes this activity.
	 */
	private void showFrame(final int frame) {
		Animation animation = createAnimation();

		iv.setImageBitmap(bmps.get(frame));
		iv.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (frame == bmps.size() - 1) {
					onSplashDone();
					iv.setVisibility(View.INVISIBLE);
					SplashManager.getInstance().onSplashFinished(SplashActivity.this);
				} else {
					showFrame((frame + 1));
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
	}



	private static void initSplash(Context ctx) {
		
	}

	/**
	 * Each frame lasts about 2.5 s: it fades in over the first 500 ms and fades out from 2000 to
	 * 2500 ms. AnimationSet(false) lets each fade keep its own interpolator.
	 */
	private static AnimationSet createAnimation() {

		Animation aAnimation = new AlphaAnimation(0, 1);
		aAnimation.setInterpolator(new DecelerateInterpolator());
		aAnimation.setDuration(500);

		Animation bAnimation = new AlphaAnimation(1, 0);
		bAnimation.setInterpolator(new AccelerateInterpolator());
		bAnimation.setStartOffset(2000);
		bAnimation.setDuration(500);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aAnimation);
		set.addAnimation(bAnimation);

		return set;
	}

	public void loadSplashes() {

		bmps = new ArrayList<Bitmap>();
		// An IOException stops loading, but any bitmaps decoded before it are still shown.
		try {
			for (String splash : SplashManager.listSplashes(this)) {
				InputStream in = getAssets().open("splash/" + splash);
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				bmps.add(b);
			}
		} catch (IOException ex) {
			Logger.logInfo("can not get splashes.");
		}

		// With no images, SplashManager is told at once so that its listener still fires.
		if (bmps.size() > 0) {
			initSplash(this);
			showFrame(0);
		} else {
			SplashManager.getInstance().onSplashFinished(this);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		iv = new ImageView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(iv,lp);
		loadSplashes();
	}
}
