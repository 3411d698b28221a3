package com.dallatia.camviewplus.tv.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A remote key bound to a function.
 */
@Entity
public class HotkeyModel
{
	@Id
	public Long primaryKey;
	public int keyValue;
	public String funcation;

    @Generated
    public HotkeyModel(Long primaryKey, int keyValue, String funcation) {
        this.primaryKey = primaryKey;
        this.keyValue = keyValue;
        this.funcation = funcation;
    }
}
