// Stand-in for the banner library's Banner view: shows each image of a(List) through the loader given to
// a(ImageLoader), one ImageView at a time, moves to the next every c(int) ms once a(true) and a() have
// started it, and tells the OnBannerClickListener the 1-based position of the image clicked.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images one ImageView at a time by hiding every other child; a() rebuilds the views and
 * restarts the timer. The style, gravity and transition given to e, d and a(int) are only stored,
 * so no indicator or page animation appears, unlike the library's Banner.
 */
public class Banner extends FrameLayout {
    private int style;
    private int indicatorGravity;
    private int transition;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<Object>();
    private boolean autoPlay;
    private int delayTime = 2000;
    private int current;
    private OnBannerClickListener listener;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((current + 1) % getChildCount());
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void e(int style) {
        this.style = style;
    }

    public void d(int gravity) {
        this.indicatorGravity = gravity;
    }

    public void a(int transition) {
        this.transition = transition;
    }

    public void a(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void a(List<?> images) {
        this.images = images;
    }

    public void a(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void c(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void a() {
        handler.removeCallbacks(next);
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            final int position = i + 1;
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(i), imageView);
        }
        show(0);
        if (autoPlay) {
            handler.postDelayed(next, delayTime);
        }
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
