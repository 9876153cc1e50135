package com.mirelor.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.db.bean.DNUCGMDataPackageModel;
import com.mirelor.cgm.fragment.CgmHelpFragment;
import com.mirelor.cgm.fragment.DDFragmentDataList;
import com.mirelor.cgm.fragment.DDFragmentTrend;
import com.mirelor.cgm.fragment.DMFragmentFood;
import com.mirelor.cgm.fragment.DMFragmentHypoglycemic;
import com.mirelor.cgm.fragment.DMFragmentInsulin;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.DrugType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.cgm.db.CgmDbManager;
import app.data.query.DrugTable;
import app.data.query.FoodTable;
import app.libre.GlucoseReading;
import testsupport.ContentRoutes;

/** The CGM screens (routes 31001-31004) and the fragments they hold, on readings, food and drugs stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CgmScreensTest {

    private static final long AN_HOUR_AGO = System.currentTimeMillis() / 1000 - 3600;

    private static String sn() {
        return ContentRoutes.app().getActiveUser().getSn();
    }

    private static void storeReading() {
        ArrayList<DNUCGMDataModel> readings = new ArrayList<>();
        readings.add(new DNUCGMDataModel(ContentRoutes.app(), new GlucoseReading(126f, 0, 0, AN_HOUR_AGO), sn()));
        assertTrue(CgmDbManager.getInstance(ContentRoutes.app()).addCGMDataArr(readings));
    }

    private static void storeFood() {
        ModelFood food = new ModelFood();
        food.setDid("FOOD" + AN_HOUR_AGO);
        food.setUid(sn());
        food.setName("米饭");
        food.setCaloric(230);
        food.setDataTime(AN_HOUR_AGO);
        ArrayList<ModelDataBase> foods = new ArrayList<>();
        foods.add(food);
        assertTrue(CgmDbManager.getInstance(ContentRoutes.app()).addModelDataBaseArrWithTable(foods, FoodTable.AUTHORITY_URI));
    }

    private static void storeDrug(DrugType type, String name) {
        ModelDrug drug = new ModelDrug();
        drug.setUid(sn());
        drug.setName(name);
        drug.setCount(2);
        drug.setDrugType(type);
        drug.setDataTime(AN_HOUR_AGO);
        ArrayList<ModelDataBase> drugs = new ArrayList<>();
        drugs.add(drug);
        assertTrue(CgmDbManager.getInstance(ContentRoutes.app()).addModelDataBaseArrWithTable(drugs, DrugTable.AUTHORITY_URI));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        ContentRoutes.waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.food_list_fragment1);
    }

    @Test
    public void helpListOpensTheScanningGuide() {
        CGMUsingHelpListActivity activity = ContentRoutes.route(31001, null);

        activity.findViewById(R.id.t_search_text).performClick();

        Intent guide = ContentRoutes.next(activity);
        assertEquals(CGMUsingHelpVpActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("type", -1));
    }

    @Test
    public void scanningGuideShowsItsFirstPage() {
        android.os.Bundle search = new android.os.Bundle();
        search.putInt("type", 1);
        CGMUsingHelpVpActivity activity = ContentRoutes.route(31002, search);

        assertEquals(View.GONE, activity.findViewById(R.id.cgm_help_view_pager1).getVisibility());
        CgmHelpFragment page = fragment(activity, CgmHelpFragment.class);
        assertEquals(activity.findViewById(R.id.cgm_help_view_pager2), page.getView().getParent());
        assertEquals("扫描传感器：打开应用，将手机背面靠近传感器。", ((TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void scanningGuideShowsItsFirstPageAgainWhenRecreated() {
        Intent intent = new Intent(ContentRoutes.app(), CGMUsingHelpVpActivity.class).putExtra("type", 1);
        CGMUsingHelpVpActivity activity = Robolectric.buildActivity(CGMUsingHelpVpActivity.class, intent).setup().recreate().get();

        CgmHelpFragment page = fragment(activity, CgmHelpFragment.class);
        assertEquals("扫描传感器：打开应用，将手机背面靠近传感器。", ((TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void detailListShowsTheDaysReading() {
        storeReading();
        CgmDetailedDataActivity activity = ContentRoutes.route(31003, null);

        DDFragmentDataList list = fragment(activity, DDFragmentDataList.class);
        View root = list.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.yes_data_list).getVisibility());
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.user_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void detailListWithNoReadingsShowsTheEmptyState() {
        CgmDetailedDataActivity activity = ContentRoutes.route(31003, null);

        DDFragmentDataList list = fragment(activity, DDFragmentDataList.class);
        View root = list.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.user_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void downloadedReadingKeepsItsUploadId() throws Exception {
        JSONObject json = new JSONObject().put("did", "CGM" + AN_HOUR_AGO).put("uid", sn())
                .put("value", 7.0).put("dataTime", AN_HOUR_AGO).put("upid", 5000000000L);
        ArrayList<DNUCGMDataModel> readings = new ArrayList<>();
        readings.add(DNUCGMDataModel.fromJson(json));
        assertTrue(CgmDbManager.getInstance(ContentRoutes.app()).addCGMDataArr(readings));

        assertEquals(5000000000L, CgmDbManager.getInstance(ContentRoutes.app()).getCGMDataByUidAndDid(sn(), "CGM" + AN_HOUR_AGO).upid);
    }

    @Test
    public void storedPackageKeepsItsAnalyticFlag() {
        DNUCGMDataPackageModel stored = new DNUCGMDataPackageModel();
        stored.setUid(sn());
        stored.cgmDeviceType = DNUCGMDataPackageModel.DNUCGMDeviceType.DNUCGMDeviceType_FreeStyle;
        stored.captureTime = AN_HOUR_AGO;
        stored.isAnalytic = true;
        CgmDbManager.getInstance(ContentRoutes.app()).addCGMPackageData(stored);

        assertTrue(CgmDbManager.getInstance(ContentRoutes.app()).getLatestRawDataByUidAndTime(sn(), -1).isAnalytic);
    }

    @Test
    public void trendCountsTheDaysWithReadingsOverTheChosenSpan() {
        storeReading();
        CgmDetailedDataActivity activity = ContentRoutes.route(31003, null);
        activity.findViewById(R.id.dd_rb_trend).performClick();
        DDFragmentTrend trend = fragment(activity, DDFragmentTrend.class);
        TextView title = (TextView) trend.getView().findViewById(R.id.dd_fragment3_title);
        assertEquals("7天中有1天可用数据", title.getText().toString());

        trend.getView().findViewById(R.id.dd_fragment_trend_3).performClick();

        assertEquals("30天中有1天可用数据", title.getText().toString());
    }

    @Test
    public void addingARecordPicksATimeAndOpensTheFoodEntry() {
        CgmDietaryMedicationActivity activity = ContentRoutes.route(31004, null);

        activity.findViewById(R.id.dm_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent entry = ContentRoutes.next(activity);
        assertNotNull(entry);
        assertEquals(0, entry.getIntExtra("food_type", -1));
        assertTrue(entry.getLongExtra("Data_Time", 0) <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void foodGroupIsListedAndDeletedFromItsSheet() {
        storeFood();
        CgmDietaryMedicationActivity activity = ContentRoutes.route(31004, null);
        DMFragmentFood food = fragment(activity, DMFragmentFood.class);
        RecyclerView rows = list(food);
        assertEquals(1, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_diet).performClick();

        assertEquals(View.VISIBLE, food.getView().findViewById(R.id.no_data).getVisibility());
        assertEquals(0, CgmDbManager.getInstance(ContentRoutes.app()).getFoodListByUidFromTo(sn(), 0, System.currentTimeMillis() / 1000).size());
    }

    @Test
    public void oralDrugTabListsTheOralDrug() {
        storeDrug(DrugType.Hypoglycemic, "二甲双胍");
        CgmDietaryMedicationActivity activity = ContentRoutes.route(31004, null);

        activity.findViewById(R.id.dm_rb_medication).performClick();

        DMFragmentHypoglycemic drugs = fragment(activity, DMFragmentHypoglycemic.class);
        assertEquals(View.GONE, drugs.getView().findViewById(R.id.no_data).getVisibility());
        assertEquals(1, list(drugs).getAdapter().getItemCount());
    }

    @Test
    public void insulinTabListsTheInsulinButNotTheOralDrug() {
        storeDrug(DrugType.Insulin, "门冬胰岛素");
        storeDrug(DrugType.Hypoglycemic, "二甲双胍");
        CgmDietaryMedicationActivity activity = ContentRoutes.route(31004, null);

        activity.findViewById(R.id.dm_rb_insulin).performClick();

        DMFragmentInsulin insulin = fragment(activity, DMFragmentInsulin.class);
        assertEquals(1, list(insulin).getAdapter().getItemCount());
    }
}
