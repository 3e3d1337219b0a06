/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) banner view: it shows a delivered ad, its image
 * under its title, and for a video ad the player the app registered as "AdVideoView" in Components.
 */
package com.elvenor.advlib.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliUtils;
import com.elvenor.advlib.trdparty.components.Components;
import com.elvenor.advlib.trdparty.components.TrdPlayerView;

public class ADBanner extends FrameLayout {
    private AdRequest adRequest;
    private ICliBundle bundle;
    private TrdPlayerView playerView;
    private ICliUtils.BannerStateListener stateListener;

    public ADBanner(Context context) {
        super(context);
    }

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void UpdateView(ICliBundle bundle) {
        this.bundle = bundle;
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bundle.image);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerView = null;
        if (bundle.DataContent == ICliBundle.CONTENT_VIDEO) {
            playerView = Components.getInstance().newComponent("AdVideoView", getContext());
            if (playerView != null) {
                playerView.setVideoPath(bundle.videoUrl);
                addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        TextView title = new TextView(getContext());
        title.setText(bundle.title);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (stateListener != null) {
            stateListener.onADShown();
        }
    }

    public void setStateListener(ICliUtils.BannerStateListener stateListener) {
        this.stateListener = stateListener;
        if (bundle != null) {
            stateListener.onADShown();
        }
    }

    /** The video ad's player, or null. */
    public TrdPlayerView getPlayerView() {
        return playerView;
    }
}
