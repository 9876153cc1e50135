/*
 * Shows an explanatory list of tasks in a ListView, picking one of two fixed sets of entries from
 * boolean extras on the launching intent. onCreate sets the two mode flags and the screen title
 * from the extras, then builds the shared tasks list with createTaskList. The flags must be set
 * before that call, because the builder reads them. The inner adapter reads the same tasks field
 * for every row. Only entries of type 0 show an action view, and tapping it asks
 * ReminderActivityRouter to show the screen for code 9000.
 */
package com.mirelor.general.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelor.common.database.model.ModelBase;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import com.mirelor.R;

import java.util.ArrayList;

import reminder.ReminderActivityRouter;

public class TaskExplainActivity extends BaseBaseActivity {

    /**
     * With these defaults (normal true, new false) and no extras, only the first set of entries is
     * shown.
     */
    private boolean normalTaskMode = true;

    private boolean newTaskMode;

    @BindView(R.id.listview) ListView listview;

    /**
     * Shared with the adapter, which reads it on every count, item and row request. onCreate
     * replaces it once, before the adapter is attached.
     */
    private ArrayList<TaskExplain> tasks = new ArrayList<>();

    /**
     * Returns a new list each call, and the local list hides the field of the same name. The order
     * of the add calls is the on-screen order. If both flags were true, the nine normal entries
     * would come before the four new-user entries.
     */
    private ArrayList<TaskExplain> createTaskList(){
        ArrayList<TaskExplain> tasks = new ArrayList<>();
        if(normalTaskMode) {
            TaskExplain zq = new TaskExplain();
            // The type is kept with each entry, but getView only acts on it to check for 0.
            zq.setType(4);
            zq.setIconRes(R.drawable.task_zq);
            zq.setTitle("早起打卡");
            zq.setEffect("帮您养成每日早起的好习惯。");
            zq.setCondition("每天都有。");

            TaskExplain sign = new TaskExplain();
            sign.setType(19);
            sign.setIconRes(R.drawable.task_sign);
            sign.setTitle("日签");
            sign.setEffect("看日签，学习糖尿病相关知识。");
            sign.setCondition("每天都有。");

            TaskExplain meishi = new TaskExplain();
            meishi.setType(7);
            meishi.setIconRes(R.drawable.ic_tab_meishi);
            meishi.setTitle("美食记");
            meishi.setEffect("记录饮食，控制饮食很重要哦。");
            meishi.setCondition("每天都有。");

            TaskExplain exercise = new TaskExplain();
            exercise.setType(11);
            exercise.setIconRes(R.drawable.task_exercise);
            exercise.setTitle("每日运动");
            exercise.setEffect("记录运动量，适量的运动对控制血糖很有帮助。");
            exercise.setCondition("每天都有。");

            TaskExplain test = new TaskExplain();
            test.setType(0);
            test.setIconRes(R.drawable.task_test);
            test.setTitle("血糖测量");
            test.setEffect("提醒您按时测量血糖，养成测血糖的好习惯。");
            test.setCondition("根据您设置的测血糖提醒方案，自动显示对应的血糖测量打卡任务。\n例如您设置今天要测午餐前、午餐后，那么今天就有「午餐前血糖」、「午餐后血糖」的打卡任务。");


            TaskExplain takeMedicine = new TaskExplain();
            takeMedicine.setType(14);
            takeMedicine.setIconRes(R.drawable.ic_take_medicine);
            takeMedicine.setTitle("按时用药");
            takeMedicine.setEffect("提醒您按时用药。");
            takeMedicine.setCondition("健康资料—治疗方式是口服药或胰岛素，有此任务。");


            TaskExplain weekReport = new TaskExplain();
            weekReport.setType(3);
            weekReport.setIconRes(R.drawable.task_week_report);
            weekReport.setTitle("周报");
            weekReport.setEffect("查看过去一周自己的血糖控制情况。");
            weekReport.setCondition("每周一显示。");

            TaskExplain monthReport = new TaskExplain();
            monthReport.setType(2);
            monthReport.setIconRes(R.drawable.task_month_report);
            monthReport.setTitle("月报");
            monthReport.setEffect("查看过去一月自己的血糖控制情况。");
            monthReport.setCondition("每月1日显示。");

            TaskExplain buy = new TaskExplain();
            buy.setType(1000);
            buy.setIconRes(R.drawable.ic_buy);
            buy.setTitle("有奖晒单");
            buy.setEffect("可得积分，下单时积分可抵现哦~");
            buy.setCondition("有未评价的订单，就有此任务。");

            tasks.add(zq);
            tasks.add(sign);
            tasks.add(meishi);
            tasks.add(exercise);
            tasks.add(test);
            tasks.add(takeMedicine);
            tasks.add(weekReport);
            tasks.add(monthReport);
            tasks.add(buy);
        }

        // This is a separate if rather than an else, so this set is added purely on the flag's own
        // value.
        if(newTaskMode){
            TaskExplain kt = new TaskExplain();
            kt.setType(1);
            kt.setIconRes(R.drawable.task_kt);
            kt.setTitle("定制控糖方案");
            kt.setEffect("定制控糖方案后，知道自己每天吃多少、运动多少、测几次血糖，制定一个控糖计划。");
            kt.setCondition("新注册用户显示该任务，完成之后，不再显示。");

            TaskExplain family = new TaskExplain();
            family.setType(16);
            family.setIconRes(R.drawable.task_family);
            family.setTitle("绑定家人");
            family.setEffect("绑定家人后，家人可以看到自己的血糖数据，你也可以看到家人的血糖数据。");
            family.setCondition("新注册用户显示该任务，完成之后，不再显示。");

            TaskExplain phone = new TaskExplain();
            phone.setType(17);
            phone.setIconRes(R.drawable.task_phone);
            phone.setTitle("绑定手机号");
            phone.setEffect("保护账户安全，还可以提现钱包余额。");
            phone.setCondition("新注册用户显示该任务，完成之后，不再显示。");

            TaskExplain wechat = new TaskExplain();
            wechat.setType(18);
            wechat.setIconRes(R.drawable.ic_subscription);
            wechat.setTitle("关注公众号");
            wechat.setEffect("关注后，可在微信里收到用药提醒和测血糖提醒，还可以收到控糖知识推送。");
            wechat.setCondition("新注册用户显示该任务，完成之后，不再显示。");


            tasks.add(kt);
            tasks.add(family);
            tasks.add(phone);
            tasks.add(wechat);
        }

        return tasks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_explain);
        ButterKnife.bind(this);
        // The extras are null when the activity is started without any, and then the field
        // defaults decide the list.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.getBoolean("to_normal_task_explain")){
                normalTaskMode = true;
                newTaskMode = false;
                setTitle("我的打卡说明");
            }
            // This check runs after the normal one. If both extras are true, this branch wins, so
            // the flags are never both true.
            if(extras.getBoolean("to_new_task_explain")){
                normalTaskMode = false;
                newTaskMode = true;
                setTitle("新手任务说明");
            }
        }
        // This must follow the flag handling above, or the list would be built from the default
        // modes.
        tasks = createTaskList();
        final TaskExplainAdapter adapter = new TaskExplainAdapter();
        listview.setAdapter(adapter);

    }

    /**
     * A non-static inner class, so it reads the activity's current tasks field and can use the
     * activity as the Context for inflating rows.
     */
    class TaskExplainAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id. That is enough here because the list is not changed
            // after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskExplainViewHolder holder;
            // Inflation and view lookups happen only for new rows. Recycled rows take their cached
            // holder from the view tag, which is set just below.
            if(convertView == null){
                holder = new TaskExplainViewHolder();
                convertView = LayoutInflater.from(TaskExplainActivity.this).inflate(R.layout.item_task_explain, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.effectView = (TextView) convertView.findViewById(R.id.effect);
                holder.conditionView = (TextView) convertView.findViewById(R.id.condition);
                holder.actionView = (TextView) convertView.findViewById(R.id.action);
                convertView.setTag(holder);
            } else {
                holder = (TaskExplainViewHolder) convertView.getTag();
            }

            final TaskExplain task = tasks.get(position);
            // This reads the package-private field directly, which holds the same value getIconRes
            // would return.
            holder.iconView.setImageResource(task.iconRes);
            holder.titleView.setText(task.getTitle());
            holder.effectView.setText(task.getEffect());
            holder.conditionView.setText(task.getCondition());

            // Rows are recycled, so visibility is set in both branches. Otherwise a row reused
            // from a type-0 entry would keep showing its action for another entry.
            if(task.getType() == 0){
                holder.actionView.setVisibility(View.VISIBLE);

                // A new listener replaces any earlier one on each bind. In the hidden branch the
                // old listener stays attached but cannot be tapped.
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderActivityRouter.getInstance(TaskExplainActivity.this).showActivity(9000);
                    }
                });
            } else {
                holder.actionView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the five child views of one row so each rebind skips the findViewById calls.
     */
    class TaskExplainViewHolder{

        ImageView iconView;
        TextView titleView;
        TextView effectView;
        TextView conditionView;
        TextView actionView;

    }

    /**
     * Plain data holder for one entry. Its fields are package-private, so code in the activity can
     * read them without the getters.
     */
    class TaskExplain extends ModelBase{
        int type;
        int iconRes;
        String title;
        String effect;
        String condition;

        public String getCondition() {
            return condition;
        }

        public String getEffect() {
            return effect;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
