/*
 * Shows pictures in a swipeable pager in one of two modes. With no path extra, it copies the
 * shared picked bitmaps, paths and count from PhotoBitmapUtils into local lists; delete and OK
 * write the edited lists back and remove the matching .JPEG files. With a path extra, it shows
 * that one image, loaded from the network or decoded from a local file. The page listener tracks
 * the current index for delete, and tapping any page closes the screen.
 */
package com.mirelor.lorremex.main.addpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.photopicker.PhotoBitmapUtils;
import app.photopicker.FileUtils;

import app.http.HttpConstants;

import app.net.RequestClientProvider;

/**
 * 项目中添加加图片 浏览图片的Activity类
 */
public class PhotoActivity extends Activity {

    /**
     * Number of pictures in the shared selection; each delete lowers it, and it is written back to
     * PhotoBitmapUtils.
     */
    public int maxCount;
    private ViewPager viewPager;
    private ViewListPagerAdapter adapter;
    /**
     * One page for each bitmap, in the same order as bitmaps and paths, so a single index
     * addresses all three lists.
     */
    private ArrayList<View> pageViews = null;
    /**
     * Kept up to date by the page listener; the delete button removes the picture at this index.
     */
    private int currentPosition;
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public List<String> paths = new ArrayList<String>();

    RelativeLayout bottomBar;

    //save deleted photoNames
    public List<String> deletedNames = new ArrayList<String>();

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void addPage(Bitmap bitmap) {

        // Wraps the bitmap in a full-size, black-backed ImageView and appends it as a page,
        // creating the page list on first use.
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setImageBitmap(bitmap);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        pageViews.add(view);
    }

    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoviewpager);

        bottomBar = (RelativeLayout) findViewById(R.id.photoviewpager_rl_buttom);

        bottomBar.setBackgroundColor(0x70000000);
        Button photoBack = (Button) findViewById(R.id.btn_photoView_back);
        Button photoDelete = (Button) findViewById(R.id.btn_photoView_delete);
        Button photoOk = (Button) findViewById(R.id.btn_photoView_ok);
        viewPager = (ViewPager) findViewById(R.id.photoViewPager);
        Intent intent = getIntent();
        // Page to open first; 0 when the extra is absent.
        int id = intent.getIntExtra("ID", 0);

        String from = intent.getStringExtra("FROM");
        imagePath = intent.getStringExtra("path");

        // Callers that send FROM = DataOperationActivity get a view-only screen with the bottom
        // bar hidden.
        if (!TextUtils.isEmpty(from) && from.equals("DataOperationActivity")) {
            bottomBar.setVisibility(View.GONE);
        }

        // Without a path the screen edits the shared selection. Local copies are made so that only
        // delete or OK write changes back.
        if(StringUtils.isEmpty(imagePath)) {
            for (int i = 0; i < PhotoBitmapUtils.getBmp().size(); i++) {
                bitmaps.add(PhotoBitmapUtils.getBmp().get(i));
            }


            for (int i = 0; i < PhotoBitmapUtils.getDrr().size(); i++) {
                paths.add(PhotoBitmapUtils.getDrr().get(i));
            }

            maxCount = PhotoBitmapUtils.getMax();

            photoBack.setOnClickListener(new View.OnClickListener() { // back event
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            photoDelete.setOnClickListener(new View.OnClickListener() { // delete

                @Override
                public void onClick(View v) {

                    if (pageViews.size() == 1) {// not ok to zero
                        // Deleting the only picture empties the shared selection, sets its count
                        // to 0, calls FileUtils.deleteDir and closes, so the pager is never left
                        // empty.
                        PhotoBitmapUtils.getBmp().clear();
                        PhotoBitmapUtils.getDrr().clear();
                        PhotoBitmapUtils.setMax(0);

                        FileUtils.deleteDir(PhotoActivity.this);
                        finish();
                    } else {

                        // The stored name is the path text between the last '/' and the last '.':
                        // for /dir/abc.JPEG it is abc, used later with .JPEG appended.
                        String imgName = paths.get(currentPosition)
                                .substring(paths.get(currentPosition)
                                        .lastIndexOf("/") + 1,
                                        paths.get(currentPosition)
                                                .lastIndexOf("."));

                        bitmaps.remove(currentPosition);
                        paths.remove(currentPosition);
                        deletedNames.add(imgName);
                        maxCount--;

                        // Pages are detached from the pager before the page list shrinks.
                        // setListViews then recounts, and POSITION_NONE makes the pager rebuild
                        // every page from the new list.
                        viewPager.removeAllViews();
                        pageViews.remove(currentPosition);
                        adapter.setListViews(pageViews);
                        adapter.notifyDataSetChanged();

                        // The shortened lists and the count are written back right away, so the
                        // shared selection matches the pager even if the user leaves with back.
                        PhotoBitmapUtils.setBmp(bitmaps);
                        PhotoBitmapUtils.setDrr(paths);
                        PhotoBitmapUtils.setMax(maxCount);

                        FileUtils.delFile(imgName + ".JPEG", PhotoActivity.this);

                    }
                }
            });

            photoOk.setOnClickListener(new View.OnClickListener() { // done and delete unwanted photos

                @Override
                public void onClick(View v) {

                    // Writes the local lists and count back to the shared selection, then deletes
                    // the .JPEG file for every name recorded during this visit.
                    PhotoBitmapUtils.setBmp(bitmaps);
                    PhotoBitmapUtils.setDrr(paths);
                    PhotoBitmapUtils.setMax(maxCount);

                    for (int i = 0; i < deletedNames.size(); i++) {
                        FileUtils.delFile(deletedNames.get(i) + ".JPEG", PhotoActivity.this);
                    }

                    finish();


                }
            });

            for (int i = 0; i < bitmaps.size(); i++) {
                addPage(bitmaps.get(i));
            }
        }
        else
        {
            /* network */
            if(imagePath.startsWith(HttpConstants.HTTP)
                    || imagePath.startsWith("http://"))
            {
                if (pageViews == null) {
                    pageViews = new ArrayList<View>();
                }

                ImageView view = new ImageView(this);
                RequestClientProvider.getClient(this).loadImage(view, imagePath,
                        R.drawable.ic_normalfood, R.drawable.ic_normalfood);
                view.setBackgroundColor(Color.BLACK);
                view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                pageViews.add(view);
            }
            else // local
            {
                // Any other path is treated as a local file and decoded through
                // PhotoBitmapUtils.revitionImageSize into the single page.
                addPage(PhotoBitmapUtils.revitionImageSize(imagePath));
            }
        }

        viewPager.setOnPageChangeListener(pageChangeListener);

        // The adapter keeps a reference to pageViews and counts it now, so every page must be
        // added before this point.
        adapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(id);

    }

    /**
     * Pager adapter over a list of page views; its count is cached and refreshed only by
     * setListViews.
     */
    class ViewListPagerAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        private int count;

        public ViewListPagerAdapter(ArrayList<View> listViews) {

            this.listViews = listViews;
            count = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> list) {

            this.listViews = list;
            count = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {

            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            // Detaches the page view; position % count equals the position itself while the
            // position is below count.
            if (container instanceof ViewPager) {
                ((ViewPager) container).removeView(listViews.get(position % count));
            }
        }

        @Override
        public int getItemPosition(Object object) {

            // Marks every page as changed, so notifyDataSetChanged re-instantiates all pages after
            // a delete.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Adds the page at index 0 of the pager. An exception from addView, such as the one
            // thrown for a view that already has a parent, is swallowed.
            try {
                if (container instanceof ViewPager) {
                    ((ViewPager) container).addView(listViews.get(position % count), 0);
                }

            } catch (Exception e) {

            }
            // Tapping any picture closes the screen without running the OK step.
            listViews.get(position % count).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            return listViews.get(position % count);
        }
    }
}
