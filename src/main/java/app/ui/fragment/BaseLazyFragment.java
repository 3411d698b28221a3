/*
 * Abstract fragment that logs each lifecycle step and each LazyFragment visibility callback under
 * the subclass's getLogTag, and adds EventBus registration on the default bus that is safe to
 * repeat. Subclasses supply getLogTag and may override the visibility callbacks, which here do
 * nothing but log.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLazyFragment extends LazyFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(getLogTag(), "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(getLogTag(), "onDestory");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(getLogTag(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getLogTag(), "onResume");
    }

    @Override
    public void onFirstUserVisible() {
        Log.d(getLogTag(), "onFirstUserVisible");
    }

    @Override
    public void onUserVisible() {
        Log.d(getLogTag(), "onUserVisible");
    }

    @Override
    public void onUserInvisible() {
        Log.d(getLogTag(), "onUserInVisible");
    }

    /**
     * register is called only when isRegistered(this) is false, and unregisterEventBus calls unregister
     * only when it is true, so repeated calls on either side add nothing.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Call this from the teardown that matches registerEventBus, because the default bus keeps a
     * reference to this fragment until it is unregistered.
     */
    public  void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getLogTag(), "onCreate");
    }
}
