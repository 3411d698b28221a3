/*
 * Base for bindings of the online device scan screen. It holds the radar, result and empty
 * layouts, the result list, the radar view, the research button and the result text, and
 * subclasses supply setItem for an OnlineSearchModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.uisdk.widget.ScanRadarView;

import app.ui.devices.OnlineSearchModel;

public abstract class ScanBindingBase extends ViewDataBinding {

    @NonNull
    public final Button researchButton;
    @NonNull
    public final ConstraintLayout resultLayout;
    @NonNull
    public final ConstraintLayout radarLayout;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final RecyclerView onlineList;
    @NonNull
    public final ScanRadarView radarView;
    @NonNull
    public final TextView searchResultText;


    protected ScanBindingBase(@Nullable Object bindingComponent, @NonNull View root,
            int localFieldCount, Button addDeviceButton, Button btnImportDevice,
            Button btnResearchOnlineDevice, ImageView imageView, ConstraintLayout layoutRadarView,
            ConstraintLayout layoutResult, ConstraintLayout layoutResultEmpty,
            RecyclerView onlineRecycview, ScanRadarView scanRadar, TextView textView,
            TextView textView4, TextView tvSearchResult) {
        // Twelve views are passed in and seven are kept. The add-device and import buttons, the
        // image view, textView and textView4 are not stored as fields.
        super(bindingComponent, root, localFieldCount);
        // ScanRadarBinding fills btnResearchOnlineDevice with btn_research_online_device (index 11).
        this.researchButton = btnResearchOnlineDevice;
        this.resultLayout = layoutResult;
        this.radarLayout = layoutRadarView;
        this.emptyLayout = layoutResultEmpty;
        this.onlineList = onlineRecycview;
        this.radarView = scanRadar;
        this.searchResultText = tvSearchResult;
    }

    public abstract void setItem(@Nullable OnlineSearchModel item);

}
