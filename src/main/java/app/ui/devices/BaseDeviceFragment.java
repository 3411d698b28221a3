/*
 * Base for device screens whose presenter must be a DeviceManagerFragment. When the fragment is
 * unhidden or first becomes visible to the user, it makes the presenter's root view non-focusable,
 * provided the presenter and its view exist.
 */
package app.ui.devices;

import app.ui.fragment.BaseLazyFragment;
import app.ui.main2.DeviceManagerFragment;

public abstract class BaseDeviceFragment extends BaseLazyFragment {

    public DeviceItemActions presenter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) {
            if (((DeviceManagerFragment) presenter).getView() != null)
                ((DeviceManagerFragment) presenter).getView().setFocusable(false);
        }
    }
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (presenter != null) 
            if (((DeviceManagerFragment) presenter).getView() != null)
                ((DeviceManagerFragment) presenter).getView().setFocusable(false);
        
    }
}
