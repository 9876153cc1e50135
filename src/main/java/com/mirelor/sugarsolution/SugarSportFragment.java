/*
 * Shows a sport advice screen with a calorie target, a list of suggested exercises picked from the
 * active user's stored profile, and a looping video whose address comes from a server request.
 * onCreate fires the video request, and onCreateView inflates the layout, binds views, fills the
 * list and sets up the MediaPlayer and surface. readyPlay runs from both the surface callback and
 * the request callback, and does nothing until the video data and the player both exist, so
 * playback starts whichever arrives second. onActionReceive rebuilds the list and calorie text,
 * and onDestroyView releases the player and clears the bound views.
 */
package com.mirelor.sugarsolution;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SugarSportFragment extends DNUFragmentBase {

    public static int INDEX = 1;

    @BindView(R.id.recycler_view_2)
    RecyclerView recyclerView;

    @BindView(R.id.sv_sport)
    SurfaceView svSport;

    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    @BindView(R.id.ll_more_sport)
    LinearLayout llMoreSport;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls
     * the four bound view fields.
     */
    Unbinder unbinder;

    private AppContext appContext;

    /**
     * Found with findViewById instead of being bound, so it stays null until onCreateView runs;
     * onActionReceive checks for that.
     */
    private TextView calorieText;

    /**
     * Filled by the request started in onCreate; readyPlay returns early while this is null.
     */
    private JSONObject videoData;

    private SurfaceHolder surfaceHolder;

    /**
     * Created in onCreateView and released and set to null in onDestroyView, so a late readyPlay
     * call after the view is gone returns early.
     */
    private MediaPlayer mediaPlayer;

    private static final String TAG = "SugarSportFragment";

    /**
     * Reads the active user's record from the local database and picks items by profile. A type
     * value of 3 gives two items regardless of age or gender. Otherwise age above 40 gives two
     * items, and age 40 or below with gender 1 or 2 gives three. For example, age 35 with gender 2
     * gives three items; any other gender value leaves the list empty. Every item is also given
     * the user's weight.
     */
    private ArrayList<SportItem> buildSportItems() {

        ArrayList<SportItem> items = new ArrayList<>();

        UserDbManager dbManager = UserDbManager.getInstance(appContext);

        UserInfo userInfo = dbManager.getUserInfoBySn(appContext.getActiveUser().getSn());

        int sugarType = userInfo.getDmType();

        // The year count from the birth value is compared against 40 below.
        int age = DateUtils.getYearLong(userInfo.getBirth(), true);
        int gender = userInfo.getGender();

        int weightKg = userInfo.getWeight();

        if (sugarType == 3) {

            items.add(new SportItem(R.drawable.sport_sanbu, "\u6563\u6b65", weightKg));
            items.add(new SportItem(R.drawable.sport_jiawu, "\u505a\u5bb6\u52a1", weightKg));

        } else {

            if (age > 40) {
                items.add(new SportItem(R.drawable.sport_sanbu, "\u6563\u6b65", weightKg));
                items.add(new SportItem(R.drawable.sport_taijiquan, "\u592a\u6781\u62f3", weightKg));
            } else {

                // Gender values other than 1 or 2 match neither branch, so the returned list is
                // empty.
                if (gender == 1) {

                    items.add(new SportItem(R.drawable.sport_kuaizou, "\u5feb\u8d70", weightKg));

                    items.add(new SportItem(R.drawable.sport_paobu, "\u8dd1\u6b65", weightKg));

                    items.add(new SportItem(R.drawable.sport_youyong, "\u6e38\u6cf3", weightKg));

                } else if (gender == 2) {

                    items.add(new SportItem(R.drawable.sport_kuaizou, "\u5feb\u8d70", weightKg));

                    items.add(new SportItem(R.drawable.sport_yujia, "\u745c\u4f3d", weightKg));

                    items.add(new SportItem(R.drawable.sport_youyong, "\u6e38\u6cf3", weightKg));
                }
            }
        }

        return items;
    }

    /**
     * Takes 15% of the user's caloric intake, rounded to the nearest whole number, for example
     * 1999 * 0.15 = 299.85 which becomes 300.
     */
    private long getSportCalories() {

        // 运动消耗的热量为卡路里的15%
        double v = CommonUtils.getCaloricIntake(appContext.getActiveUser().getSn(), appContext) * 0.15;

        return Math.round(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's XML layout params are not resolved
        // against the container.
        View inflate = inflater.inflate(R.layout.fragment_sugar_sport_inflate, null);

        calorieText = (TextView) inflate.findViewById(R.id.calories_text);
        calorieText.setText(String.valueOf(getSportCalories()));

        // Binding must happen before recyclerView, llMoreSport and svSport are used below.
        unbinder = ButterKnife.bind(this, inflate);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each call builds a fresh item list from the current database record.
        recyclerView.setAdapter(new SportAdapter(buildSportItems()));

        llMoreSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs an analytics event, then asks the router to open another screen by its
                // numeric id.
                MobclickAgent.onEvent(appContext, "c450005");

                ModuleRouter.getInstance(getActivity()).showActivity(2272);
            }
        });

        // 创建 MediaPlayer
        mediaPlayer = new MediaPlayer();

        // 获取 holder
        surfaceHolder = svSport.getHolder();

        // 保持屏幕常亮
        surfaceHolder.setKeepScreenOn(true);

        // 添加回调
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // surface 创建后准备播放
                readyPlay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // 视频尺寸改变的监听
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

                // 宽高改变的时候重新计算 surface 视图的大小
                changeVideoSize();
            }
        });

        return inflate;
    }

    /**
     * Keeps the surface's current width and sets its height from the video's aspect ratio, rounded
     * up. For example, a 1080-wide surface and a 1280x720 video give 1080 / 1280 * 720 = 607.5,
     * which becomes 608. The surface is then centred vertically in rlVideo.
     */
    public void changeVideoSize () {
        //获取视频文件的实际宽高
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        // svSport is null once the bindings are cleared.
        if(svSport == null) {
            return;
        }

        //svSport的宽度
        int surfaceWidth = svSport.getWidth();
        //svSport的高度
        int surfaceHeight = svSport.getHeight();

        //根据视频的宽高比计算svSport的高度
        surfaceHeight = (int) Math.ceil((float) surfaceWidth / videoWidth * videoHeight);

        //用于设置svSport的宽度和高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceWidth,surfaceHeight);
        //垂直居中显示svSport
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,rlVideo.getId());
        svSport.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);

        // For this action the list and calorie figure are rebuilt from the user's current data.
        if (action == 82) {

            recyclerView.setAdapter(new SportAdapter(buildSportItems()));
            // The text view exists only after onCreateView has run.
            if (calorieText != null) {
                calorieText.setText(String.valueOf(getSportCalories()));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so that onCreateView, which runs after onCreate, can use it for the database
        // and calorie lookups.
        appContext = (AppContext) getActivity().getApplicationContext();

        setNeedBroadcast(true);

        // 请求
        String myUrl = ApiUrls.RAND_SPORT_VIDEO;

        // The request is asynchronous, so its result can arrive before or after the view and the
        // player exist.
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(myUrl, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {

                // Responses that arrive after the activity is gone are ignored.
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }

                if (obj == null) {
                    return;
                }

                // Only this status value is treated as a usable response.
                if (obj.optInt("s") != -200) {
                    return;
                }

                try {
                    // Stores the payload, then tries to play; readyPlay returns early if the
                    // player does not exist yet.
                    videoData = obj.getJSONObject("d");
                    readyPlay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released before the views are unbound, and set to null so later readyPlay
        // calls stop at the null check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unbinder.unbind();
    }

    /**
     * Sets a looping music-stream player on the surface, points it at the "video_url" value,
     * prepares it in the background and starts it once it is prepared. Any exception from
     * setDataSource is logged and ends the method before preparation.
     */
    public void readyPlay() {

        if (videoData == null || mediaPlayer == null) {
            return;
        }

        //设置视频播放属性
        String videoUrl = videoData.optString("video_url");

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);

        //MediaPlayer设置播放容器
        mediaPlayer.setDisplay(surfaceHolder);

        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }

        // prepareAsync returns at once; playback begins only in the onPrepared callback below.
        mediaPlayer.prepareAsync();

        //OnPreparedListener中可以直接执行start方法
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }


    /**
     * Shows one row per item in the list it is given; the list is not changed after construction.
     */
    class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {

        ArrayList<SportItem> items = new ArrayList<>();

        public SportAdapter(ArrayList<SportItem> list) {
            items = list;
        }

        @Override
        public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // adding it to the parent yet.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_sugar_sport, parent, false);
            return new SportViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(SportViewHolder holder, int position) {

            SportItem sportItem = items.get(position);

            holder.title.setText(sportItem.getName());

            holder.describe.setText(sportItem.getDescribe());

            holder.icon.setImageResource(sportItem.getImg());
        }

        /**
         * Looks up the row's views once, so onBindViewHolder only sets their content.
         */
        class SportViewHolder extends RecyclerView.ViewHolder {
            TextView describe, title;

            ImageView icon;

            private View extraView;

            public SportViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.icon);
                title = (TextView) itemView.findViewById(R.id.name_text_2);
                describe = (TextView) itemView.findViewById(R.id.describle);
                extraView = itemView.findViewById(R.id.divider_2);
            }
        }
    }
}
