// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview): a ViewPager of ImageViews over
// a horizontal strip of thumbnails, built in code.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ScrollGalleryView extends LinearLayout {
    private final ViewPager viewPager;
    private final LinearLayout thumbnailStrip;
    private final List<ImageView> pages = new ArrayList<>();
    private final PagerAdapter adapter;

    private int thumbnailSize = 100;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbnailStrip = new LinearLayout(context);
        thumbnailStrip.setOrientation(HORIZONTAL);
        scrollView.addView(thumbnailStrip, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(adapter);
    }

    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    /** The stand-in has no zoom, and builds its pages as views rather than fragments. */
    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    /**
     * The fragment manager is ignored; the library needs it to host its page fragments.
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    /** Adds one page and one thumbnail per item; tapping a thumbnail shows its page. */
    public void addMedia(List<MediaInfo> infos) {
        if (infos == null) {
            return;
        }
        for (MediaInfo info : infos) {
            final int position = pages.size();
            MediaLoader loader = info.getLoader();

            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pages.add(page);

            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            thumbnailStrip.addView(thumbnail, new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

            if (loader != null) {
                // Each loader runs as soon as its item is added, whereas the library loads a
                // page's image when that page's fragment is created.
                loader.loadMedia(getContext(), page);
                loader.loadThumbnail(getContext(), thumbnail);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }
}
