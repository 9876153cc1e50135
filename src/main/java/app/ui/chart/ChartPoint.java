/*
 * Holds one plotted chart point: its data, its center, and a dot that switches between a normal
 * and an enlarged radius through blow. getArc returns the bounding square of the dot for the
 * current radius. setPoint also builds a larger square used for touch hits. Two points are equal
 * when their data falls on the same getDateZero value and has the same time point; hashCode
 * follows the same two fields.
 */
package app.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import com.mirelor.R;

public class ChartPoint {

    /**
     * -1 marks the radius as not yet read. Because these are instance fields, each new point reads
     * both sizes from resources in its constructor.
     */
    private int normalRadius = -1;
    private int blowRadius = -1;
    public ModelData data;

    public PointF center;
    /**
     * 数值范围
     */
    public DataCommon.DataValueStatus valueStatus;
    /**
     * 点颜色
     */
    public int color = Color.RED;

    public RectF arc;

    public ArrayList<ModelData> dataList = new ArrayList<ModelData>();

    public ChartPoint(Context context) {
        center = new PointF();
        arc = new RectF();

        if (normalRadius == -1) {
            normalRadius = context.getResources().getDimensionPixelSize(R.dimen.chart_point_normal_radius);
            blowRadius = context.getResources().getDimensionPixelSize(R.dimen.chart_point_blow_radius);
        }
    }

    /**
     * 点是否处于放大状态,放大时使用blowRadius
     */
    public boolean blow;

    /**
     * 点是否显示
     */
    public boolean show;

    /**
     * A square ten blow radii wide around the center, filled by setPoint whatever the blow state.
     */
    public RectF clickRect = new RectF();

    public boolean isShow() {
        return show;
    }

    public void setPoint(float x,float y) {
        center.x = x;
        center.y = y;
        // Example: with blowRadius 4 px and a point at (100, 50), the rect spans left 80, right
        // 120, top 30, bottom 70.
        clickRect.left = x - blowRadius * 5;
        clickRect.right = x + blowRadius * 5;
        clickRect.top = y - blowRadius * 5;
        clickRect.bottom = y + blowRadius * 5;
    }

    public RectF getClickRect() {
        return clickRect;
    }

    /**
     * The same RectF is mutated on each call, so a caller holding an earlier result sees it
     * change.
     */
    public RectF getArc() {
        if (blow) {
            arc.left = center.x - blowRadius;
            arc.right = center.x + blowRadius;
            arc.top = center.y - blowRadius;
            arc.bottom = center.y + blowRadius;

        } else {
            arc.left = center.x - normalRadius;
            arc.right = center.x + normalRadius;
            arc.top = center.y - normalRadius;
            arc.bottom = center.y + normalRadius;
        }
        return arc;
    }

    public int getRadius() {
        return blow ? blowRadius : normalRadius;
    }

    public void setBlow(boolean blow) {
        this.blow = blow;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals is identity, so the same instance is always equal to itself, even without
        // data.
        if (super.equals(o)) {
            return true;
        }
        if (!(o instanceof ChartPoint)) {
            return false;
        }
        ModelData other = ((ChartPoint) o).data;
        // Points without data are equal only to themselves.
        if (other == null || data == null) {
            return false;
        }
        return DateUtils.getDateZero(other.getDataTime()).getTime() == DateUtils
                .getDateZero(data.getDataTime()).getTime() && other.getTimePoint() == data
                .getTimePoint();
    }

    public TimePoint getTimePoint() {
        // Null when no data is attached.
        return data != null? data.getTimePoint(): null;
    }

    @Override
    public int hashCode() {

        // Uses the same two fields as equals, so equal points get equal hashes. It requires data
        // to be non-null.
        return CommonUtils.getHashCode(data.getTimePoint(),
                new long[]{DateUtils.getDateZero(data.getDataTime()).getTime()});
    }
}
