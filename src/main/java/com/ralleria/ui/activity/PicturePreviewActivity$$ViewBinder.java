/*
 * Connects the PicturePreviewActivity view fields to the views in its inflated layout and clears
 * them again. bind finds each view by resource id, and unbind nulls every field that bind set, ten
 * in all.
 */
package com.ralleria.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class PicturePreviewActivity$$ViewBinder<T extends PicturePreviewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
     * rather than leaving a null field. Typed fields go through castView. titleView, bottomView,
     * cancelView and fakeMask are plain View fields, so they are assigned directly.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.drag_layout, "field 'dragLayout'");
        target.dragLayout = finder.castView(view, R.id.drag_layout, "field 'dragLayout'");
        view = finder.findRequiredView(source, R.id.save, "field 'saveView'");
        target.saveView = finder.castView(view, R.id.save, "field 'saveView'");
        view = finder.findRequiredView(source, R.id.send, "field 'sendView'");
        target.sendView = finder.castView(view, R.id.send, "field 'sendView'");
        view = finder.findRequiredView(source, R.id.preview_title, "field 'titleView'");
        target.titleView = view;
        view = finder.findRequiredView(source, R.id.preview_bottom, "field 'bottomView'");
        target.bottomView = view;
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancelView'");
        target.cancelView = view;
        view = finder.findRequiredView(source, R.id.fake_image, "field 'fakeImage'");
        target.fakeImage = finder.castView(view, R.id.fake_image, "field 'fakeImage'");
        view = finder.findRequiredView(source, R.id.fake_mask, "field 'fakeMask'");
        target.fakeMask = view;
        view = finder.findRequiredView(source, R.id.tutorial_view_stub, "field 'tutorialViewStub'");
        target.tutorialViewStub = finder.castView(view, R.id.tutorial_view_stub, "field 'tutorialViewStub'");
    }

    /**
     * Drops the view references so the activity no longer holds views once they are torn down;
     * after this any use of these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.dragLayout = null;
        target.saveView = null;
        target.sendView = null;
        target.titleView = null;
        target.bottomView = null;
        target.cancelView = null;
        target.fakeImage = null;
        target.fakeMask = null;
        target.tutorialViewStub = null;
    }
}
