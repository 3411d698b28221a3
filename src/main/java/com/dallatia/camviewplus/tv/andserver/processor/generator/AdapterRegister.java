package com.dallatia.camviewplus.tv.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import device.handler.DeviceRouter;

/**
 * Registers the device import routes with AndServer's web server. AndServer's ComponentRegister
 * loads this class by name because the assets hold a file named
 * "com.dallatia.camviewplus.tv.andserver" (package name + ".andserver"), and calls onRegister for
 * the server's group ("default", the group AndServerService builds its server with).
 */
public class AdapterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        if ("default".equals(group)) {
            register.addAdapter(new DeviceRouter());
        }
    }
}
