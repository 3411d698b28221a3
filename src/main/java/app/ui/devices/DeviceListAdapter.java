/*
 * Fills a data-bound list of saved devices. Each row gets the device, its model and the shared
 * actions holder as binding variables, plus a bitmap built from a JSON text holding the device's
 * address, user name and port. getItemView inflates device_list_item through data binding and
 * stores the binding as a view tag, and convert reads that tag back, so rows must come from
 * getItemView. Rows are focusable, and a click moves focus to the row's modify button.
 */
package app.ui.devices;

import androidx.databinding.DataBindingUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.List;

import org.json.JSONObject;

import app.device.memory.DeviceClass;
import com.bumptech.glide.Glide;

public class DeviceListAdapter extends BaseQuickAdapter<RSDevice, DeviceListAdapter.DeviceViewHolder> {
    public final int qrSize;
    public Context context;
    public DeviceActionsHolder actions;
    public DeviceListAdapter(List<RSDevice> data, Context context, DeviceActions actions) {
        super(data);
        this.context=context;
        // Computed once from the application context, then passed as the last createQrCode
        // argument for every row.
        qrSize = DeviceClass.getDeviceClass(context.getApplicationContext());
        // Wrapped once, so every row is bound to the same holder instance.
        this.actions=new DeviceActionsHolder(actions);
    }

    @Override
    public void convert(DeviceViewHolder baseViewHolder, RSDevice device) {
        DeviceViewHolder holder = (DeviceViewHolder) baseViewHolder;
        // The tag is set in getItemView; it is null here if inflation failed and the fallback view
        // was returned.
        ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        binding.setVariable(4,device.model);
        binding.setVariable(9, actions);
        binding.setVariable(3,device);

        ImageView imageView=holder.getView(R.id.iv_device_qr_code);
        JSONObject object=new JSONObject();
        Bitmap bitmap = null;
        // Any exception while building the JSON or the bitmap leaves bitmap null, and the image is
        // then not loaded.
        try {
            DeviceModel deviceModel = device.model;
            object.put("Version", "version2");
            object.put("Address", deviceModel.address);
            object.put("UserName",deviceModel.userName);
            object.put("Port", deviceModel.port);
            bitmap = a.v.AppHelpers.createQrCode(object.toString(), 300, 300, null, null,null,Color.BLACK,Color.WHITE,qrSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (bitmap != null) {
            Glide.with(context).load(bitmap).into(imageView);
        }
        holder.itemView.setOnClickListener(new DeviceModifyFocusListener(this, holder));
        // Pushes the variables set above into the views now instead of on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.device_list_item, parent, false);
        if (null == binding) {
            View view = super.getItemView(layoutResId, parent);
            view.setFocusable(true);
            return view;
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        view.setFocusable(true);
        return view;
    }

    public class DeviceViewHolder extends BaseViewHolder {
        public DeviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
