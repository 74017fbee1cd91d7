/*
 * Binds the InsertModuleActivity's views by resource id into its fields and routes debounced
 * clicks on the finish button to finishPage. unbind nulls those fields and detaches the click
 * listener, and it may run only once per binding.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.lib.design.widget.flowlayout.TagFlowLayout;
import com.fenvolin.jalbelor.shop.decorated.R;

public class InsertModuleActivity_ViewBinding implements Unbinder {
  private InsertModuleActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View finishBtnView;

  public InsertModuleActivity_ViewBinding(InsertModuleActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public InsertModuleActivity_ViewBinding(final InsertModuleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.insert_finish_btn, "field 'mFinishBtn' and method 'finishPage'");
    target.mFinishBtn = Utils.castView(view, R.id.insert_finish_btn, "field 'mFinishBtn'", ImageView.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.insert_model_category, "field 'mCategory'", TagFlowLayout.class);
    target.mModuleRecycleView = Utils.findRequiredViewAsType(source, R.id.insert_module_list, "field 'mModuleRecycleView'", RecyclerView.class);
    target.mInsertLLDefaultEmpty = Utils.findRequiredViewAsType(source, R.id.insert_ll_default_empty, "field 'mInsertLLDefaultEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InsertModuleActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinishBtn = null;
    target.mCategory = null;
    target.mModuleRecycleView = null;
    target.mInsertLLDefaultEmpty = null;

    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
