package app.base;

import androidx.viewbinding.ViewBinding;

import base.BaseBindingFragment;

/**
 * The binding fragment base under the name its betting-panel subclasses use; it adds nothing to
 * base.BaseBindingFragment.
 */
public abstract class BaseViewBindingFragment<B extends ViewBinding> extends BaseBindingFragment<B> {
}
