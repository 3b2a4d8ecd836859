/*
 * Binds the message search screen, a FrameLayout whose one bound view is an empty-results text.
 * Two variables, a result count and a loading state, decide that text's visibility: it shows only
 * when the state is NO_MORE and the count is 0, and is GONE otherwise. Bits 0x1 and 0x2 mark the
 * two variables and 0x4 is full invalidation, and executeBindings also sets higher bits for each
 * branch it takes.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralleria.model.LoadingState;

public class FragmentMessageSearchBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = null;
  }

  private long dirtyFlags = -1L;

  private int count;

  private LoadingState loadingState;

  private final FrameLayout root;

  private final TextView emptyText;

  public FragmentMessageSearchBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 2, includedLayouts, viewIds);
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    this.emptyText = (TextView) bindings[1];
    this.emptyText.setTag(null);
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  /**
   * 0x4 is above both variable bits, so the 0x7 checks all pass on the first pass even if neither
   * variable was set. At that point the count reads 0 and the state is null.
   */
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 16 :
        // The cast unboxes an Integer, so a null or non-Integer value throws instead of setting
        // the count.
        setCount((int) variable);
        break;
      case 51 :
        setLoadingState((LoadingState) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setCount(int count) {
    this.count = count;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }
  public void setLoadingState(LoadingState loadingState) {
    this.loadingState = loadingState;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int count = this.count;
    LoadingState loadingState = this.loadingState;
    boolean loadingStateNoMore = false;
    boolean noMoreAndEmpty = false;
    int emptyTextVisibility;

    if ((dirtyFlags & 0x7L) != 0) {
      // The comparison is by reference, which is correct for enum constants. A null state counts
      // as not NO_MORE.
      loadingStateNoMore = (loadingState) == (LoadingState.NO_MORE);
      if (loadingStateNoMore) {
        dirtyFlags |= 0x40L;
      }
      else {
        dirtyFlags |= 0x20L;
      }
    }
    // The count is only compared when the NO_MORE branch bit 0x40 has just been set.
    if ((dirtyFlags & 0x40L) != 0) {
      noMoreAndEmpty = (count) == (0);
    }
    // the empty text is only shown once nothing more can be loaded and there are no results
    if ((dirtyFlags & 0x7L) != 0) {
      if (!loadingStateNoMore) {
        // Resets the flag so a zero count while results are still loading never shows the text.
        noMoreAndEmpty = false;
      }
      if (noMoreAndEmpty) {
        dirtyFlags |= 0x10L;
      }
      else {
        dirtyFlags |= 0x8L;
      }
      // Example: NO_MORE with count 0 gives VISIBLE. NO_MORE with 3 results, or any other state
      // with 0, gives GONE.
      emptyTextVisibility = noMoreAndEmpty ? View.VISIBLE : View.GONE;
    }
    else {
      emptyTextVisibility = 0;
    }
    // The view is touched only when a variable or the invalidation bit has changed.
    if ((dirtyFlags & 0x7L) != 0) {
      this.emptyText.setVisibility(emptyTextVisibility);
    }
  }

  public static FragmentMessageSearchBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_message_search_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMessageSearchBinding(bindingComponent, view);
  }
}
