/*
 * Adapts a list of image URLs to a Gallery, one full-size MyImageView per item, with images loaded
 * asynchronously by the application's shared image loader. Window size and display options are
 * read from application-wide state when each adapter is created, and setData swaps the list and
 * refreshes the gallery. Each view that gets an image is also collected in imageViews, where a
 * contains check keeps one entry per view.
 */
package com.qualeria.culturalXuHui.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualeria.culturalXuHui.application.GlobalConsts;
import com.qualeria.culturalXuHui.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter{

	private Context context;
	private List<String> mItems;
	private ArrayList<MyImageView> imageViews=new ArrayList<MyImageView>();
	int windowWidth,windowHeight;
	private final DisplayImageOptions op;

	{
		// Width and height default to 0 when the preferences hold no value.
		windowWidth= MyApplication.sharepref.getInt(GlobalConsts.WinWidth,0);
		windowHeight=MyApplication.sharepref.getInt(GlobalConsts.WinHeight,0);
		op= MyApplication.getImageOptions();
	}

	public GalleryAdapter(Context context,ArrayList<String> AllPicUrl) {
		this.context=context;
		// A null list becomes an empty one, so getCount and getItem start from a valid list.
		if (AllPicUrl!=null){
			mItems=AllPicUrl;
		}else {
			mItems=new ArrayList<String>();
		}
	}

	/**
	 * Null is accepted here; getCount then reports 0, but getItem and getView would fail if still
	 * called.
	 */
	public void setData(List<String> data) {
		mItems = data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyImageView image ;
		// Only a MyImageView is reused; anything else gets a fresh centered view filling the
		// gallery cell.
		if (convertView instanceof MyImageView) {
			image=(MyImageView) convertView;
		} else {
			image=new MyImageView(context);
			image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			image.center(true,true);
		}
		final String AdUrl = mItems.get(position);
		//异步加载广告图片
		if (AdUrl!=null) {
			MyApplication.imageLoader.displayImage(AdUrl, image,op);
			// The tag records which URL this view was last asked to show.
			image.setTag(AdUrl);
			if (!imageViews.contains(image)){
				imageViews.add(image);
			}
		}
		return image;
	}
}
