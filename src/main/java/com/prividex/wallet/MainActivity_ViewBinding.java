package com.prividex.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's views and routes clicks on the two titles and the cover to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * These views are kept so unbind can remove the click listeners it set.
     */
    private View viewLeftTitle;
    private View viewRightTitle;
    private View viewCoverLayout;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root, so every bound id must exist in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, so a layout without one of these views
        // fails at bind time.
        view = Utils.findRequiredView(source, R.id.leftTitle, "field 'leftTitle' and method 'onViewClicked'");
        target.leftTitle = Utils.castView(view, R.id.leftTitle, "field 'leftTitle'", TextView.class);
        viewLeftTitle = view;
        // DebouncingOnClickListener drops rapid repeat clicks, which prevents double navigation or
        // store launches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rightTitle, "field 'rightTitle' and method 'onViewClicked'");
        target.rightTitle = Utils.castView(view, R.id.rightTitle, "field 'rightTitle'", TextView.class);
        viewRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.leftLine = Utils.findRequiredView(source, R.id.leftLine, "field 'leftLine'");
        target.rightLine = Utils.findRequiredView(source, R.id.rightLine, "field 'rightLine'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.coverLayout, "field 'coverLayout' and method 'onViewClicked'");
        target.coverLayout = Utils.castView(view, R.id.coverLayout, "field 'coverLayout'", LinearLayout.class);
        viewCoverLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftTitle = null;
        target.rightTitle = null;
        target.leftLine = null;
        target.rightLine = null;
        target.viewPager = null;
        target.coverLayout = null;
        target.progressBar = null;
        target.mainLayout = null;

        // Listeners are removed so the views no longer reference the activity.
        viewLeftTitle.setOnClickListener(null);
        viewLeftTitle = null;
        viewRightTitle.setOnClickListener(null);
        viewRightTitle = null;
        viewCoverLayout.setOnClickListener(null);
        viewCoverLayout = null;
    }
}
