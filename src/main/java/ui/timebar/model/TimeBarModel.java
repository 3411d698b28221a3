/*
 * Holds a time bar's state: the recorded segments, the shown start and end times, the thumb and
 * label rectangles, and a tick scale picked from the timebar type. setUnitScale gives each fixed
 * type four divisions of a set minute or hour span. The seekbar type instead divides the current
 * duration into twelve units. That unit depends on startTime and endTime, so setUnitScale must be
 * called again after they change.
 */
package ui.timebar.model;

import android.graphics.RectF;
import android.text.format.DateUtils;

import com.dallatia.camviewplus.uisdk.timebar.ScalerTimeBar.TimebarType;

import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.SizeUtils;

public class TimeBarModel {
    public final List<RecordSegment> segments = new ArrayList<>();
    public TimeScale scale;             // 刻度标尺
    public long startTime;
    public long endTime;

    public final RectF thumbRect;
    public RectF labelRect;
    public TimebarType unitScale;
    public float getDuration() {
        return endTime - startTime;
    }
    /**
     * The scale is set while start and end are still 0, so the seekbar type gets a unit duration
     * of zero here.
     */
    public TimeBarModel(TimebarType scale) {
        setUnitScale(scale);
        // Sizes are given in dp and converted to pixels by SizeUtils.
        thumbRect = new RectF(0, 0, SizeUtils.dp2px(3f), SizeUtils.dp2px(9f));
        labelRect = new RectF(0, 0, SizeUtils.dp2px(60f), SizeUtils.dp2px(30f));
    }

    public class TimeScale{
        public int divisions = 4;
        public final float unitDuration;        // 一个刻度表示的时间值

        public TimeScale(int divisions, float unitDuration) {
            this.divisions = divisions;
            this.unitDuration = unitDuration;
        }
    }

    /**
     * Any type not matched below leaves scale unchanged, which is null if it was never set.
     */
    public void setUnitScale(TimebarType unitScale){
        this.unitScale = unitScale;

        if(TimebarType.type_unitScale_5_min == unitScale){
            // Five minutes gives a unit duration of 300,000 ms.
            scale = new TimeScale(4, DateUtils.MINUTE_IN_MILLIS * 5F);
        }else if(TimebarType.type_unitScale_15_min == unitScale){
            scale = new TimeScale(4, DateUtils.MINUTE_IN_MILLIS * 15F);
        }else if(TimebarType.type_unitScale_30_min == unitScale){
            scale = new TimeScale(4, DateUtils.MINUTE_IN_MILLIS * 30F);
        }else if(TimebarType.type_unitScale_1_hour == unitScale){
            scale = new TimeScale(4, DateUtils.HOUR_IN_MILLIS * 1F);
        }else if(TimebarType.type_unitScale_2_hour == unitScale){
            scale = new TimeScale(4, DateUtils.HOUR_IN_MILLIS * 2F);
        }else if(TimebarType.type_unitScale_seekbar == unitScale){
            // A duration of 3,600,000 ms gives 300,000 ms per unit.
            scale = new TimeScale(4, getDuration() / 12F);
        }
    }


}
