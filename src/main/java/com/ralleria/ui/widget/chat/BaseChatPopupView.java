/*
 * Base for chat popup panels that take content of type T. Each constructor calls initView, which
 * injects dependencies, inflates the subclass layout into this vertical LinearLayout, binds the
 * close view and the padding, and routes close clicks to hide. show makes the panel visible and
 * then calls bindContent. hide sets it to GONE and then calls clearContent. Subclasses supply the
 * layout resource and the bind and clear steps.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;

public abstract class BaseChatPopupView<T> extends LinearLayout implements InjectableNode {

    @Bind(R.id.close_view) View closeView;
    @BindDimen(R.dimen.dp_12) int horizontalPadding;

    public BaseChatPopupView(Context context) {
        super(context);
        initView();
    }

    public BaseChatPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseChatPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChatPopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * This runs inside the superclass constructor, so inject and getLayoutRes cannot rely on
     * subclass fields set by subclass constructors or initializers.
     */
    private void initView() {
        inject(UserContext.getNodeGraph(this));
        setOrientation(VERTICAL);
        // The layout is inflated before binding so that close_view exists when ButterKnife looks
        // it up. Binding comes before setPadding and the click wiring, because it is what sets
        // horizontalPadding and closeView.
        inflate(getContext(), getLayoutRes(), this);
        ButterKnife.bind(this);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Every click on the close view hides the panel through the same path as calling hide.
        RxView.clicks(closeView).subscribe(this::onCloseClicked);
    }

    private void onCloseClicked(Void aVoid) {
        hide();
    }

    public void show(T obj) {
        setVisibility(VISIBLE);
        bindContent(obj);
    }

    public void hide() {
        setVisibility(GONE);
        clearContent();
    }

    protected abstract int getLayoutRes();

    protected abstract void bindContent(T content);

    protected abstract void clearContent();
}
