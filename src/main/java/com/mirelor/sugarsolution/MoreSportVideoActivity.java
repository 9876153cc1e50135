/*
 * Shows a server-fetched list of videos and plays at most one of them inline at a time. onCreate
 * attaches an empty adapter and requests page 1 with page size 1000. A successful response swaps
 * the adapter's JSONArray and refreshes the list. The adapter owns one MediaPlayer shared by every
 * row. A tap stops and resets that player, shows the previous row's cover again, and points the
 * player at the tapped row's SurfaceView and video_url. The activity field playingHolder records
 * which row drives the player, and onDestroy releases the player.
 */
package com.mirelor.sugarsolution;

import com.mirelor.R;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多运动视频
 */

public class MoreSportVideoActivity extends BaseBaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.lv_root)ListView lvRoot;

    /**
     * Holder of the row whose SurfaceView currently shows the player, or null. The adapter reads
     * it to ignore a repeat tap, to restore the previous row, and to size the surface.
     */
    private VideoItemHolder playingHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_sport_video);

        // Must run after setContentView so that lv_root can be found.
        ButterKnife.bind(this);

        // The list starts as null, so getCount returns 0 until the response arrives.
        VideoListAdapter adapter = new VideoListAdapter(null);

        lvRoot.setAdapter(adapter);


        String url;
        // cdata carries URL-encoded JSON asking for page 1 of up to 1000 items, so the whole list
        // arrives in one request with no paging.
        url = ApiUrls.SPORT_VIDEO_LIST + "?cdata=" + Uri.encode("{\"page\":1,\"page_size\":1000}");

        RequestClientProvider.getClient(this).requestJsonDataNew(url, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null) return;

                // optInt yields 0 when "s" is missing, so a missing field is dropped the same way
                // as any value other than -200.
                int status = result.optInt("s");
                if (status != -200) return;

                try {
                    // A missing "d" or "list" throws JSONException, which is caught below and
                    // leaves the adapter's list unchanged.
                    JSONObject dataJson = result.getJSONObject("d");

                    JSONArray list = dataJson.getJSONArray("list");
                    if (list != null) {
                        // The adapter only stores the array, so notifyDataSetChanged is what makes
                        // the ListView ask for the new count and rows.
                        adapter.setVideoList(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, and the list stays empty.
            @Override
            public void onError(String errorMsg) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        VideoListAdapter adapter = (VideoListAdapter) lvRoot.getAdapter();
        // Releases the one player shared by all rows, so nothing may use it after this point.
        if (adapter != null) adapter.mediaPlayer.release();
        super.onDestroy();
    }

    class VideoListAdapter extends BaseAdapter{
        private JSONArray videoList;

        /**
         * 播放器
         */
        private MediaPlayer mediaPlayer;
        /**
         * SurfaceHolder
         */
        private SurfaceHolder surfaceHolder;

        VideoListAdapter(JSONArray list){
            this.videoList = list;

            // A single player serves every row and is reused through stop and reset rather than
            // recreated per tap.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Runs once the video's dimensions are known, so the playing row's surface is
                    // resized to match the video.
                    changeVideoSize();
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepareAsync is called from the row tap, so playback starts only when
                    // preparation finishes.
                    mediaPlayer.start();
                }
            });
        }

        public void changeVideoSize(){
            int videoWidth = mediaPlayer.getVideoWidth();
            int vH = mediaPlayer.getVideoHeight();


            //按视频宽高比，根据SurfaceView的宽度计算高度
            int actualWidth = playingHolder.surfaceView.getWidth();
            int actualHeight = playingHolder.surfaceView.getHeight();
            // Keeps the surface width and scales the height by the video's aspect ratio. The float
            // cast avoids integer division. Example: a surface 1080 wide and a 1280x720 video give
            // 1080/1280 × 720 = 607.5, which ceil rounds up to 608.
            int fittedHeight = (int) Math.ceil( (float)  actualWidth/videoWidth* vH);

            //控制视频SurfaceView的大小
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(actualWidth, fittedHeight);
            //垂直居中显示视频
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, playingHolder.rootLayout.getId());
            // Replaces the surface's layout params with the computed size, centred vertically in
            // the row's rootLayout.
            playingHolder.surfaceView.setLayoutParams(layoutParams);
        }

        @Override
        public int getCount() {
            return videoList == null ?0:videoList.length();
        }

        @Override
        public Object getItem(int position) {
            if (videoList == null) return null;
            // A position past the end yields null instead of an exception. An entry that is not a
            // JSON object throws, is caught, and also yields null.
            if (position >= videoList.length()) return null;
            try {
                return videoList.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoItemHolder holder;
            // A holder and click listener are created only when a new row view is inflated. The
            // holder is stored as the view's tag so that recycled views and the click handler can
            // find it.
            if (convertView == null) {
                convertView = LayoutInflater.from(MoreSportVideoActivity.this).inflate(R.layout.item_list_sport_video, parent, false);

                SurfaceView sfView = (SurfaceView) convertView.findViewById(R.id.sf_view);
                RelativeLayout rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play);
                TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
                View maskView = convertView.findViewById(R.id.v_mask);
                IconTextView playIcnView = (IconTextView) convertView.findViewById(R.id.itv_play_icon);
                ImageView coverImageView = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder = new VideoItemHolder();
                holder.titleView = titleView;
                holder.surfaceView = sfView;
                holder.rootLayout = rootLayout;
                holder.maskView = maskView;
                holder.playIcon = playIcnView;
                holder.coverImage = coverImageView;

                convertView.setTag(holder);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MoreSportVideoActivity.this, "c450006");

                        // The holder is read from the tag at tap time because a recycled view may
                        // now show a different item, and videoJson is rebound on every getView.
                        VideoItemHolder vHolder = (VideoItemHolder) v.getTag();
                        if (vHolder == null) return;

                        //如果播放的和点击的是同一个不用处理
                        if (vHolder == playingHolder) {
                            return;
                        }


                        // stop and reset return the player to its idle state, which it must be in
                        // before setDataSource can be called again.
                        mediaPlayer.stop();
                        mediaPlayer.reset();

                        if (playingHolder != null) {
                            //先把之前的显示出来
                            playingHolder.playIcon.setVisibility(View.VISIBLE);
                            playingHolder.maskView.setVisibility(View.VISIBLE);
                            playingHolder.coverImage.setVisibility(View.VISIBLE);
                        }

                        // playingHolder is updated before the videoJson check, so a row with no
                        // bound item still becomes the current one.
                        playingHolder = vHolder;

                        surfaceHolder = playingHolder.surfaceView.getHolder();
                        surfaceHolder.setKeepScreenOn(true);

                        JSONObject videoJson = vHolder.videoJson;
                        if (videoJson == null) return;


                        // optString gives an empty string when video_url is absent.
                        String videoUrl = videoJson.optString("video_url");
                        //设置要播放的视频
                        try {

                            // If setting the source fails, the player stays reset and the row
                            // keeps its cover, play icon and mask.
                            mediaPlayer.setDataSource(MoreSportVideoActivity.this, Uri.parse(videoUrl));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setDisplay(surfaceHolder);
                        // Looping and the display must be set before preparation. onPrepared then
                        // starts playback.
                        mediaPlayer.prepareAsync();

                        // Hides the overlays so the SurfaceView underneath becomes visible.
                        vHolder.playIcon.setVisibility(View.GONE);
                        vHolder.maskView.setVisibility(View.GONE);
                        vHolder.coverImage.setVisibility(View.GONE);
                    }
                });
            } else {
                holder = (VideoItemHolder) convertView.getTag();
            }

            //如果是正在播放的则暂停
            if (holder == playingHolder && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playingHolder = null;
            }

            try {
                // If the entry is not an object, the exception is caught and the row keeps
                // whatever it showed before.
                JSONObject json = videoList.getJSONObject(position);
                holder.titleView.setText(json.optString("title"));

                // The overlays are restored on every bind so a recycled row that was playing never
                // shows a bare surface.
                holder.coverImage.setVisibility(View.VISIBLE);

                holder.playIcon.setVisibility(View.VISIBLE);
                holder.maskView.setVisibility(View.VISIBLE);

                // Lets the click handler play whichever item is currently bound to this view.
                holder.videoJson = json;

                // Loads the cover into the row, passing the same placeholder drawable for both
                // option arguments.
                Glide.with(MoreSportVideoActivity.this).load(json.optString("video_cover_url")).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_placeholder_2,R.drawable.bg_placeholder_2)).into(holder.coverImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }

        /**
         * Does not notify the ListView, so the caller must call notifyDataSetChanged afterwards.
         */
        public void setVideoList(JSONArray list) {
            videoList = list;
        }
    }

    static class VideoItemHolder{
        TextView titleView;
        SurfaceView surfaceView;
        RelativeLayout rootLayout;
        View maskView;
        IconTextView playIcon;
        ImageView coverImage;
        /**
         * The list entry currently bound to this row, set on every getView.
         */
        JSONObject videoJson;
    }
}
