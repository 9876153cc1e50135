/*
 * Lets the user pick an injector pen model for the pen ring whose MAC address arrives in the
 * launching intent, then stores that choice. Resume, the reset icon, focus changes and editor
 * actions on the search field all call requestDrugList, which fetches the injector config list
 * from the server. On success it appends the user's locally saved custom drugs, reverses the list
 * and shows it in a two-column grid. Tapping an item builds a BraradexConfigBean, writes it
 * through BleBeanDbManager, sends a sync event and closes the screen when the write returns a
 * nonzero id. The mac field set in initData must be non-empty for any save to happen.
 */
package com.mirelor.blelink.main.braradex

import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.mirelor.R
import com.mirelor.app.AppContext
import com.mirelor.blelink.db.bean.GetDruginjectorconfiG
import com.mirelor.blelink.db.bean.BraradexConfigBean
import com.mirelor.blelink.main.LightTitleBaseActivity
import com.mirelor.common.ui.views.LoadingDialog
import com.mirelor.garrivik.GarriVikURLS

import org.json.JSONObject

import app.adapter.DrugPenAdapter
import app.ble.db.BleBeanDbManager
import app.ble.db.DurgDbManager
import app.analytics.SyncClient
import app.navigation3.ActivityRouter
import app.net.RequestClientProvider
import app.net.ResultCallback


class BleSetPenActivity :LightTitleBaseActivity(), TextView.OnEditorActionListener, DrugPenAdapter.OnItemClickListener {

    private lateinit var appContext: AppContext
    /**
     * Stays empty when the intent has no "mac" extra, and onItemClick then refuses to save.
     */
    private var mac = ""
    private val dialog: LoadingDialog by lazy { LoadingDialog.getInstance() }
    var TAG: String = "BLeSetPenActivity"

    /**
     * initView must run first because setContentView creates the views that initData and
     * bindListeners look up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        bindListeners()
    }

    private fun initView() {
        setContentView(R.layout.activity_ble_set_pen)
        // Two vertical columns; SpacingDecoration relies on this column count.
        val manager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pen_seash_list).layoutManager = manager
    }

    private final fun initData() {
        appContext = getApplicationContext() as AppContext
        findViewById<RecyclerView>(R.id.pen_seash_list).addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.ble_set_pen_activity_spacing_decoration)))
        val intent = getIntent()
        if (intent != null) {
            // Checked before assigning because mac is a non-null String and getStringExtra can
            // return null.
            if (intent.getStringExtra("mac") != null) {
                mac = intent.getStringExtra("mac")
            }
        }
    }

    private fun bindListeners() {
        findViewById<Button>(R.id.pen_seash_add_data).setOnClickListener { onAddDataClick(it) }
        findViewById<TextView>(R.id.addzidingyi).setOnClickListener { onCustomAddClick(it) }
        findViewById<EditText>(R.id.pen_seash_data).setOnEditorActionListener(this)
        findViewById<ImageView>(R.id.rester).setOnClickListener { onResetClick(it) }
        findViewById<EditText>(R.id.pen_seash_data).setOnFocusChangeListener { v, hasFocus -> onFocusChange(v, hasFocus) }
    }


    /**
     * Both add controls open the same router target.
     */
    private fun onAddDataClick(view: View) {
        ActivityRouter.getInstance(getApplicationContext()).showActivity(1021)
    }

    private fun onCustomAddClick(view: View) {
        ActivityRouter.getInstance(getApplicationContext()).showActivity(1021)
    }

    private fun onResetClick(view: View) {
        requestDrugList("")
    }

    /**
     * Fires on both gaining and losing focus, reloading the unfiltered list each time.
     */
    private fun onFocusChange(v: View, hasFocus: Boolean) {
        requestDrugList("")

    }

    /**
     * Sends the search text as the "key" parameter, and callers pass an empty key to reload. UI
     * changes in the callback are wrapped in runOnUiThread so they run on the main thread
     * whichever thread delivers the result.
     */
    private fun requestDrugList(key: String) {
        val params = mutableMapOf<String, String>()
        params["key"] = key
        val client = RequestClientProvider.getClient(appContext)
        client!!.requestJsonDataNew(GarriVikURLS.GET_DRUG_INJECTOR_CONFIG, params, false, object : ResultCallback<JSONObject> {
            override fun onError(error: String?) {
                dialog.dismiss()
                ToastUtils.showLong("加载胰岛素笔列表失败")
            }

            override fun onSuccess(rspObj: JSONObject?) {
                val result = GsonUtils.fromJson(rspObj.toString(), GetDruginjectorconfiG::class.java)
                val penlist: MutableList<GetDruginjectorconfiG.penlist> = result.getD()
                // An empty server list shows the empty-state view, and local custom drugs are not
                // appended in this case.
                if (penlist.size == 0) {
                    this@BleSetPenActivity.runOnUiThread {
                        findViewById<RecyclerView>(R.id.pen_seash_list).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.pen_seash_list_null).visibility = View.VISIBLE
                    }
                } else {
                    this@BleSetPenActivity.runOnUiThread {
                        findViewById<RecyclerView>(R.id.pen_seash_list).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.pen_seash_list_null).visibility = View.GONE
                        // Append the user's locally saved custom drugs to the server list
                        val list = DurgDbManager.getInstance(appContext).queryBeanListByUid(appContext.getActiveUser().sn)
                        // Custom entries get ids continuing after the server items: with 3 server
                        // pens and 2 custom drugs, the custom ids are "4" and "5".
                        var pos = penlist.size
                        for (bean in list) {
                            pos++
                            val customPen: GetDruginjectorconfiG.penlist = GetDruginjectorconfiG.penlist(pos.toString(), "用户自定义", bean.durgname, bean.durgdose, "99", bean.durguity, "0", "自定义", "自定义", bean.durgname, bean.durgname, "自定义", bean.durgpic)
                            penlist.add(customPen)
                        }
                        // Puts custom drugs first: [s1, s2, s3, c4, c5] becomes [c5, c4, s3, s2,
                        // s1].
                        penlist.reverse()
                        // A new adapter is built on every successful response rather than reused.
                        val adapterBean = DrugPenAdapter(this@BleSetPenActivity)
                        adapterBean.setOnItemClickListener(this@BleSetPenActivity)
                        findViewById<RecyclerView>(R.id.pen_seash_list).adapter = adapterBean
                        adapterBean.setList(penlist)
                    }
                }
            }
        })
    }

    /** Spacing for a two-column grid: inner gap between columns and a double gap below each item. */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.getLayoutParams() as RecyclerView.LayoutParams
            // Even positions sit in the left column and get a right gap, odd ones a left gap. With
            // spacing 8, columns end up 16 apart and each item has 16 below it.
            if (lp.getViewLayoutPosition() % 2 == 0) {
                outRect.right = spacing
            } else {
                outRect.left = spacing
            }
            outRect.bottom = spacing * 2

        }
    }

    /**
     * Runs for any action id or key event and returns true to consume it, so submitting from the
     * keyboard searches with the typed text.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        requestDrugList(v.text.toString())
        return true
    }

    /**
     * The label is drug_name followed by goods_name in parentheses. max and min_value are parsed
     * from strings, so non-numeric values throw.
     */
    override fun onItemClick(pen: GetDruginjectorconfiG.penlist?) {
        if (!mac.equals("")) {
            val bean = BraradexConfigBean()
            bean.macAddr = mac
            bean.sn = appContext.getActiveUser().sn
            bean.drugType = pen!!.drug_type
            bean.drug = pen.drug_name + "(" + pen.goods_name + ")"
            bean.max = pen.max.toInt()
            bean.minValue = pen.min_value.toFloat()
            bean.unit = pen.unit
            bean.model = pen.injector_name
            bean.markModify()
            bean.syncConfigTime = System.currentTimeMillis()
            val id = BleBeanDbManager.getInstance(this@BleSetPenActivity).updateBeanListByUid(bean)
            // Sent before the write result is checked, so it goes out whether or not the update
            // succeeded.
            SyncClient.sendSyncEvent(
                    getApplicationContext(),
                    29001,
                    (getApplicationContext() as AppContext).getActiveUser().getSn(), true, false)
            // A returned id of 0 is treated as a failed write, and the screen stays open.
            if (id == 0L) {
                ToastUtils.showLong("设置笔环失败")
            } else {
                finish()
            }
        } else {
            ToastUtils.showLong("未找到您要绑定的笔环")
        }
    }

    /**
     * Reloads the list on every resume, including a return from the screen opened by the add
     * controls.
     */
    override fun onResume() {
        super.onResume()
        requestDrugList("")
    }
}
