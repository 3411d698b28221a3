/*
 * Builds and shows a small centered dialog with a WheelView and two arrow images. The first
 * constructor attaches StreamTypeWheelListener. The second first loads all hotkeys through the DAO
 * into the shared HotkeyCache, then attaches HotkeyWheelListener. Both constructors call initViews
 * before showDialog, because showDialog and the listeners use the views and itemCount that
 * initViews sets.
 */
package ui.settings.wheel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.core.HotkeyCache;
import app.db.migration.ApiRequests;
import app.ui.callback.VisibilityMarker;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.ui.setting.WheelView;

import java.util.Arrays;
import java.util.Objects;
import com.blankj.utilcode.util.ScreenUtils;

public class WheelDialog {
    /**
     * Null until showDialog runs; both listeners dismiss it after a selection.
     */
    public AlertDialog dialog;
    public WheelView wheelView;
    public ImageView upArrow;
    public ImageView downArrow;
    public View contentView;
    /**
     * Number of real items, not counting the padding; updateArrows compares positions against it
     * to find the last item.
     */
    public int itemCount;
    /**
     * Set by HotkeyWheelListener to the model it is about to save.
     */
    public HotkeyModel selectedHotkey;
    public final HotkeyCache hotkeyStore;
    
    public WheelDialog(Context context, String[] items, VisibilityMarker callback) {
        this.itemCount = 0;
        this.hotkeyStore = HotkeyCache.getInstance();
        initViews(context, items);
        wheelView.setOnWheelViewListener(new StreamTypeWheelListener(this, callback));
        showDialog(context);
    }
    
    public WheelDialog(Context context, String[] items, int keyCode) {
        this.itemCount = 0;
        this.hotkeyStore = HotkeyCache.getInstance();
        initViews(context, items);
        
        // The DAO and list are reassigned each time a hotkey dialog opens, so the cache matches
        // the database as of that moment.
        Objects.requireNonNull(hotkeyStore);
        hotkeyStore.dao = ApiRequests.daoSession.hotkeyModelDao;
        hotkeyStore.hotkeys = hotkeyStore.dao.loadAll();
        
        wheelView.setOnWheelViewListener(new HotkeyWheelListener(this, keyCode));
        showDialog(context);
    }
    
    @SuppressLint("InflateParams")
    public final void initViews(Context context, String[] items) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_wheel, null);
        wheelView = contentView.findViewById(R.id.wheel_view_wv);
        upArrow = contentView.findViewById(R.id.img_dialog_up);
        downArrow = contentView.findViewById(R.id.img_dialog_down);
        
        // One padding item is set before the items and selection; setSelection counts the real
        // items from 0, so 1 starts on the second one (the sub stream in setting_stream_values).
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(items));
        wheelView.setSelection(1);
        
        upArrow.setImageResource(R.drawable.ic_setting_up_enable);
        downArrow.setImageResource(R.drawable.ic_setting_down_enable);
        
        itemCount = items.length;
    }
    
    public final void showDialog(Context context) {
        // Sizing is applied after show(); when the window is null, the dialog keeps its default
        // size.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setView(contentView);
        dialog = builder.create();
        dialog.show();
        
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height is 30% of ScreenUtils.getScreenHeight() and width 25% of ScreenUtils.getScreenWidth(), with slight transparency.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.3D);
        layoutParams.width = (int) ((double) ScreenUtils.getScreenWidth() * 0.25D);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 0.9F;
        window.setAttributes(layoutParams);
    }
    
    // Disables the up arrow on the first item and the down arrow on the last one.
    public static void updateArrows(WheelDialog dialog, int position) {
        // Positions include the one padding item, so position 1 is the first real item. With 3
        // items, position 1 greys the up arrow, position 3 (since 3+1 > 3) greys the down arrow,
        // and position 2 enables both.
        int currentIndex = position - 1;
        
        if (currentIndex == 0) {
            dialog.upArrow.setImageResource(R.drawable.ic_setting_up);
            dialog.downArrow.setImageResource(R.drawable.ic_setting_down_enable);
        } else if (position + 1 > dialog.itemCount) {
            dialog.upArrow.setImageResource(R.drawable.ic_setting_up_enable);
            dialog.downArrow.setImageResource(R.drawable.ic_setting_down);
        } else {
            dialog.upArrow.setImageResource(R.drawable.ic_setting_up_enable);
            dialog.downArrow.setImageResource(R.drawable.ic_setting_down_enable);
        }
    }
}
