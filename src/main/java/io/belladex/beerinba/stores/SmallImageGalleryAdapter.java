/*
 * ViewPager adapter that shows one image per URL, each loaded with Picasso into a new ImageView.
 * The page view is also its key, so isViewFromObject compares identity and destroyItem removes
 * that view.
 */
package io.belladex.beerinba.stores;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SmallImageGalleryAdapter extends PagerAdapter {

	private List<String> dataList;
	private Activity ctx;
	private View.OnClickListener mOnClickListener;
	
	public SmallImageGalleryAdapter(Activity activity, List<String> imageUrls, View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
		ctx = activity;
		dataList = imageUrls;
	}
	
	@Override
	public int getCount() {
		// A null URL list counts as zero pages.
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView foto = new ImageView(ctx);

        // Picasso loads the image asynchronously, so the view is returned before the image
        // appears.
        Picasso.with(ctx)
                .load(dataList.get(position))
                .into(foto);

        foto.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The pager expects the page to be added to the container here.
		container.addView(foto);
		
		// Every page shares the same click listener.
		foto.setOnClickListener(mOnClickListener);
		
		return foto;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
