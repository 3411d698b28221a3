/*
 * Full-screen preview of one snapshot that, on first visibility, binds a presenter to the layout
 * and loads the item's thumbnail file into the preview with Glide. It reloads the image rotated
 * whenever the presenter's rotation value changes. It also listens on the event bus for file
 * deletions and backs out of the screen when one arrives, registering once it is shown and
 * unregistering on destroy.
 */
package app.filemanager.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import app.image.transform.RotateTransformation;
import app.ui.binding.ShareRotateBaseBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.event.FileDeleteEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnapShotDisplayFragment extends BaseMediaFragment {

    public FileItemData fileItem;
    public SnapshotPresenter presenter;
    public ShareRotateBaseBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_snapshot_display, container, false);
        return binding.getRoot();
    }

    @Override
    public String getLogTag() {
        return "SnapShotDisplayFragment";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onFirstUserVisible so the fragment stops
        // receiving deletion events once it is destroyed.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDeleteEvent event) {
        // getActivity() is null once the fragment is detached; otherwise the activity's back
        // handling is used to leave this preview after a deletion.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        binding.rotateLeftButton.requestFocus();
        // fileItem must be assigned before the fragment first becomes visible, since the presenter
        // and both image loads read it; presenter stays null until this point.
        presenter = new SnapshotPresenter(getActivity(), fileItem);
        binding.setModel(presenter);

        File file = new File(fileItem.thumbnailPath.get());
        final ImageView imageView = binding.previewImage;
        // The placeholder shows until the file decodes, and the decoded size is taken from the
        // preview's current width and height.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_thumbnails)
                .override(imageView.getWidth(), imageView.getHeight());
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(file);
        requestBuilder.apply(options);
        requestBuilder.into(imageView);

        // 旋转状态变化时，按新的角度重新加载图片
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                final SnapShotDisplayFragment fragment = SnapShotDisplayFragment.this;
                File file = new File(fileItem.thumbnailPath.get());
                final ImageView imageView = binding.previewImage;
                int rotation = presenter.state.get();

                // Cancels the load already attached to the view so an earlier request cannot
                // finish on top of the rotated one.
                Glide.with(fragment).clear(imageView);
                // Skipping the memory cache makes each rotation decode the file again instead of
                // reusing a bitmap held in memory.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_thumbnails)
                        .override(imageView.getWidth(), imageView.getHeight())
                        .transform(new RotateTransformation(rotation))
                        .skipMemoryCache(true);
                RequestBuilder<Drawable> requestBuilder = Glide.with(fragment).load(file);
                requestBuilder.apply(options);
                requestBuilder.into(imageView);
            }
        };

        presenter.state.addOnPropertyChangedCallback(callback);

        registerEventBus();
    }


}
