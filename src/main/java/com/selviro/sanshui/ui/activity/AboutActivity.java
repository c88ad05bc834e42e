/*
 * Builds the about screen's view binding by hand and wires its controls. inflateBinding inflates
 * the layout and checks five required child views in a fixed order, throwing with the resource
 * name of the first one missing, but only four of them go into the binding. bindListeners gives
 * the title bar one handler and each of the two rows its own click listener, and setupWindow sets
 * the status bar color.
 */
package com.selviro.sanshui.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import app.ui.actions.ActionCallbacks;

import pf.ActivityAboutBinding;

import app.ui.callback.AboutClickListener;

import views.ViewFinder;

public class AboutActivity extends BaseActivity<ActivityAboutBinding> {
  public static final int DEFAULT_VALUE = 0;

  @Override
  public final ActivityAboutBinding inflateBinding() {
    // Inflated with no parent and not attached (null, false), so the root stands alone and is cast
    // to ConstraintLayout for the binding.
    View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
    // Track the view being looked up so a missing one can be reported by name
    int id = R.id.layout_about_privacy;
    LinearLayout layoutPrivacy = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_about_privacy);
    if (layoutPrivacy != null) {
      // id is moved on before each lookup, so after a failed lookup it still names the view that
      // came back null.
      id = R.id.layout_about_useragree;
      LinearLayout layoutUserAgree = (LinearLayout) ViewFinder.findChildViewById(view, R.id.layout_about_useragree);
      if (layoutUserAgree != null) {
        id = R.id.layout_privacy_useragree;
        // This view and tv_official_hint are only checked for presence and are not passed into the
        // binding.
        if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, R.id.layout_privacy_useragree) != null) {
          id = R.id.title_bar;
          TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
          if (titleBar != null) {
            id = R.id.tv_official_hint;
            if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_official_hint) != null) {
              return new ActivityAboutBinding((ConstraintLayout) view, layoutPrivacy, layoutUserAgree, titleBar);
            }
          }
        }
      }
    }
    // Reached only after a failed lookup; for example, with title_bar missing, id is
    // R.id.title_bar and its full resource name goes into the message.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void setupContent() {
  }

  @Override
  public final void bindListeners() {
    binding.titleBar.a(new ActionCallbacks(15, this));
    // Both rows use the same listener type and differ only in the second argument, 0 or 1.
    binding.layoutPrivacy.setOnClickListener(new AboutClickListener(this, 0));
    binding.layoutUserAgree.setOnClickListener(new AboutClickListener(this, 1));
  }

  @Override
  public final void setupWindow() {
    getWindow().setStatusBarColor(getColor(R.color.status_colors));
  }
}
