/*
 * Overlay container that switches between three mutually exclusive states: loading, network error
 * and no data. onFinishInflate inflates the inner layout, keeps references to its parts and adds
 * it as a child, so the state methods need the view to have been inflated from XML first. Every
 * state method and dismiss posts its work to the view's message queue. Callers on any thread
 * therefore get the change applied on the UI thread in call order, and the last posted state wins.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

public class LoadingView extends RelativeLayout {

    private View backgroundView;
    /**
     * Kept for inflation, for resource lookups and for loading the animation lazily.
     */
    private final Context context;
    private LinearLayout loadDataLayout;
    /**
     * Loaded on the first showLoading and reused afterwards.
     */
    private Animation loadingAnimation;
    private ImageView loadingImage;
    private LinearLayout networkErrorLayout;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Hides the whole overlay and stops the spinner, but leaves the inner layouts' visibility as
     * it was, so the next show call sets them afresh.
     */
    public void dismiss() {
        post(new Runnable() {
            public void run() {
                LoadingView.this.setVisibility(View.GONE);
                LoadingView.this.loadingImage.clearAnimation();
            }
        });
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inner layout is inflated with a null parent and then added, so the layout_
        // attributes on its XML root are ignored.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayId(this.context, "xy_view_loading"), null);
        this.loadDataLayout = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(this.context, "view_load_data"));
        this.networkErrorLayout = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(this.context, "view_network_error"));
        this.noDataLayout = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(this.context, "view_no_data"));
        this.loadingImage = (ImageView) view.findViewById(ResourceUtils.getWidgetId(this.context, "iv_loading"));

        this.noDataImage = (ImageView) view.findViewById(ResourceUtils.getWidgetId(this.context, "iv_no_data"));
        this.noDataText = (TextView) view.findViewById(ResourceUtils.getWidgetId(this.context, "tv_no_data"));
        this.backgroundView = view.findViewById(ResourceUtils.getWidgetId(this.context, "rl_bg"));
        addView(view);
    }

    /**
     * Strips the no-data layout's background so that the content beneath shows through around the
     * message.
     */
    public void removeNoDataViewBg() {
        this.noDataLayout.setBackground(null);
    }

    /**
     * An empty click listener makes the background clickable, so taps on the overlay are consumed
     * instead of reaching the views underneath.
     */
    public void setBgClick() {
        this.backgroundView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    public void showError() {
        post(new Runnable() {
            public void run() {
                LoadingView.this.setVisibility(View.VISIBLE);
                LoadingView.this.loadingImage.clearAnimation();
                LoadingView.this.loadDataLayout.setVisibility(View.GONE);
                LoadingView.this.noDataLayout.setVisibility(View.GONE);
                LoadingView.this.networkErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showLoading() {
        post(new Runnable() {
            public void run() {
                LoadingView.this.setVisibility(View.VISIBLE);
                LoadingView.this.networkErrorLayout.setVisibility(View.GONE);
                LoadingView.this.noDataLayout.setVisibility(View.GONE);
                LoadingView.this.loadDataLayout.setVisibility(View.VISIBLE);
                // The animation is created only on first use. Later calls restart the same
                // instance from its beginning.
                if (LoadingView.this.loadingAnimation == null) {
                    LoadingView.this.loadingAnimation = AnimationUtils.loadAnimation(LoadingView.this.context, ResourceUtils.getAnimId(LoadingView.this.context, "xy_loading_animation"));
                }
                LoadingView.this.loadingImage.startAnimation(LoadingView.this.loadingAnimation);
            }
        });
    }

    public void showNoData() {
        showNoData("xy_tips_no_data", "xy_list_empty_bg");
    }

    public void showNoData(String text) {
        showNoData(text, "xy_list_empty_bg");
    }

    /**
     * text is passed as a key to CommonUtils.getString, and imageName to
     * ResourceUtils.getDrawableId. The two shorter overloads fill in the default keys. An empty or
     * null imageName hides the image instead of looking up a drawable.
     */
    public void showNoData(final String text, final String imageName) {
        post(new Runnable() {
            public void run() {
                LoadingView.this.setVisibility(View.VISIBLE);
                LoadingView.this.loadingImage.clearAnimation();
                LoadingView.this.loadDataLayout.setVisibility(View.GONE);
                LoadingView.this.networkErrorLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(imageName)) {
                    LoadingView.this.noDataImage.setVisibility(View.GONE);
                } else {
                    LoadingView.this.noDataImage.setVisibility(View.VISIBLE);
                    LoadingView.this.noDataImage.setImageDrawable(LoadingView.this.noDataImage.getResources().getDrawable(ResourceUtils.getDrawableId(LoadingView.this.context, imageName)));
                }
                LoadingView.this.noDataText.setText(CommonUtils.getString(LoadingView.this.context, text));
                LoadingView.this.noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
