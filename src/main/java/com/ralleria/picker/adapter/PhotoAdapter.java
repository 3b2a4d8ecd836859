package com.ralleria.picker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.picker.model.Photo;
import com.ralleria.ui.widget.BaseRecycleCursorAdapter;
import com.ralleria.ui.widget.SquareRelativeLayout;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Shows PhotoLoader's rows as square cells with a check box. Tapping the check box selects or
 * deselects the photo; selected cells show their 1-based place in the selection. Each cell's tag
 * is its photo path.
 */
public class PhotoAdapter extends BaseRecycleCursorAdapter<PhotoAdapter.PhotoViewHolder>
        implements InjectableNode {

    /**
     * Callbacks for selection changes and taps on a photo.
     */
    public interface OnPhotoActionListener {
        void onPhotoChecked(String imagePath);

        void onPhotoUnchecked(String imagePath);

        void onPhotoClicked(int position, Photo photo);
    }

    ImageLoader imageLoader;

    private final int side;
    private final int spanCount;
    private int spacing;
    private OnPhotoActionListener onPhotoActionListener;

    /**
     * Selected paths in the order they were picked.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final PublishSubject<ArrayList<Uri>> selectedUris = PublishSubject.create();

    public PhotoAdapter(Context context, Cursor c, int side, int spanCount) {
        super(context, c);
        this.side = side;
        this.spanCount = spanCount;
        inject(UserContext.getNodeGraph(this));
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectPhotoAdapter(this);
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        onPhotoActionListener = listener;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareRelativeLayout item = (SquareRelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_picker_photo, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
        // With one span the photos run in a strip of the layout's own cell size; a grid of more
        // spans gives each cell the side passed in.
        if (spanCount > 1) {
            lp.width = side;
        }
        // Half the spacing on each side puts neighbours the whole spacing apart.
        lp.setMargins(spacing / 2, spacing / 2, spacing - spacing / 2, spacing - spacing / 2);
        return new PhotoViewHolder(item);
    }

    @Override
    public void bindView(PhotoViewHolder holder, Cursor cursor) {
        final Photo photo = Photo.fromCursor(cursor);
        final int position = cursor.getPosition();
        final SquareRelativeLayout item = holder.item;
        int cellSide = item.getLayoutParams().width;

        item.setTag(photo.getPath());
        imageLoader.loadIntoDraweeView(item.thumbnail, photo.getUri(), cellSide, cellSide);

        int index = selectedPaths.indexOf(photo.getPath());
        if (index >= 0) {
            item.checkbox.setText(String.valueOf(index + 1));
        }
        // A recycled cell snaps to this photo's state without animating.
        item.checkbox.setChecked(index >= 0, false);

        item.checkbox.setOnClickListener(v -> toggleSelection(item, photo.getPath()));
        item.thumbnail.setOnClickListener(v -> onPhotoActionListener.onPhotoClicked(position, photo));
    }

    /**
     * Only the tapped cell is redrawn. When a photo is deselected, the listener renumbers the other
     * cells on screen.
     */
    private void toggleSelection(SquareRelativeLayout item, String path) {
        if (selectedPaths.remove(path)) {
            item.checkbox.setChecked(false, true);
            onPhotoActionListener.onPhotoUnchecked(path);
        } else {
            selectedPaths.add(path);
            item.checkbox.setText(String.valueOf(selectedPaths.size()));
            item.checkbox.setChecked(true, true);
            onPhotoActionListener.onPhotoChecked(path);
        }
        selectedUris.onNext(toUris(selectedPaths));
    }

    /**
     * The adapter's own list, so it follows later picks.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        selectedPaths.clear();
        selectedPaths.addAll(paths);
        notifyDataSetChanged();
        selectedUris.onNext(toUris(selectedPaths));
    }

    public Observable<ArrayList<Uri>> observeSelectedUris() {
        return selectedUris.asObservable();
    }

    private static ArrayList<Uri> toUris(ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final SquareRelativeLayout item;

        PhotoViewHolder(SquareRelativeLayout item) {
            super(item);
            this.item = item;
        }
    }
}
