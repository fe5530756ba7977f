/*
 * Shows the images named in the launching intent as a swipeable pager, one screen-wide zoomable
 * view per file name, and lets a teacher delete the current image through RoomApi. onCreate reads
 * the extras, builds viewList through addPage and hands that same list to the inner pager adapter.
 * onClick later changes the list and passes it back with setViews before notifyDataSetChanged, so
 * the adapter's cached count stays in step. The page label is rebuilt from pageCount after each
 * change.
 */
package com.easemob.xxdd.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.model.data.ImageInfoData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.ImageLoader;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.zoom.ViewPagerFixed;
import com.easemob.xxdd.zoom.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PicturesPreviewActivity extends BaseActivity implements View.OnClickListener{

	 private ViewPagerFixed galleryPager;
	 private ImagePagerAdapter adapter;
	 /**
	  * Stays null until the first addPage; with an empty fileNames array the adapter gets null,
	  * its count is 0 and onClick does nothing.
	  */
	 private ArrayList<View> viewList=null;
	 public List<Bitmap> bitmaps=new ArrayList<Bitmap>();
	 int currentIndex=0;
	 /**
	  * Total number of pages, shown as the denominator of the page label.
	  */
	 int pageCount=0;
	 TextView pageNumText;
	 private Context context;
	 RelativeLayout rootLayout;
	 private boolean isTeacher=false;
	 private Button deleteButton;
	 private ArrayList<ImageInfoData> imageInfoList;
	 String picId;
	 
	 private ViewPager.OnPageChangeListener pageChangeListener = new PicturePageChangeListener(this);
	  
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  this.setContentView(Res.getLayoutID("pictures_preview_layout"));
	  PublicWay.activityList.add(this);  
	  context=this;
	  galleryPager=(ViewPagerFixed) findViewById(Res.getWidgetID("gallery01"));
	  galleryPager.setOnPageChangeListener(pageChangeListener);
	  pageNumText=(TextView) findViewById(R.id.pageNum);
	  deleteButton=(Button) findViewById(R.id.gallery_delet);
	  deleteButton.setOnClickListener(this);
	  // Must be read before the addPage loop, because addPage uses picId to build each image's
	  // local cache path.
	  picId=getIntent().getExtras().getString("picId");
	  String [] fileNames=getIntent().getExtras().getStringArray("fileNames");
	  isTeacher=getIntent().getExtras().getBoolean("isteacher");
	  if(!isTeacher){
		  deleteButton.setVisibility(View.GONE);
	  }
	  // Links image paths to server ids; onClick iterates it, so it must be supplied whenever the
	  // delete button is shown.
	  imageInfoList=getIntent().getExtras().getParcelableArrayList("mImageInfoDataList");
	  pageCount=fileNames.length;
	  // The label starts at page 1 because the pager is set to item 0 below.
	  pageNumText.setText("1"+"  /"+pageCount);
	  for (String item: fileNames) {
		  addPage(item);
	  }
	  adapter = new ImagePagerAdapter(viewList);
	  galleryPager.setAdapter(adapter);
	  galleryPager.setPageMargin(
	  this.getResources().getDimensionPixelOffset(Res.getDimenID("ui_10_dip"))); 
	  galleryPager.setCurrentItem(0);
	
	 }
	 private void addPage(String item) {
	        if (viewList == null) {
	        	viewList = new ArrayList<View>();
	        }
	        
	        DisplayMetrics dm = new DisplayMetrics();  
	        this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        ZoomImageView photoView = new ZoomImageView(this);
	        photoView.setpath(item);
	        photoView.setBackgroundColor(0xff000000);
	        // Height is the screen height less 200 pixels, e.g. a 1920-pixel screen gives 1720.
	        photoView.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels-200));
	        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        // Remote URL is uds_ip + "/upload/" + item; the local path joins picId and item
	        // without a separator, e.g. picId "7" and item "a.jpg" give ".../files/album/7a.jpg".
	        ImageLoader.getBitmap(this.getResources().getString(R.string.uds_ip)+"/upload/"+item,
	        		photoView, FileUtils.SDPATH+"files/album/"+picId+item, false);
	        
	        viewList.add(photoView);
	    }
	  public void back(View view) {
			// Returns result code 4 to the caller before closing.
			setResult(4);
			finish();
	 }
	 @Override
	public void onClick(View v) {
			if (viewList!=null) {
				// A last remaining image is not deleted on its own; the user is told to delete the
				// whole album and the screen closes.
				if (viewList.size()==1) {
					Toast.makeText(PublicApplication.getInstance(), "请直接删除该相册", Toast.LENGTH_SHORT).show();
					finish();
				}else if (viewList.size()>1) {
					int cur_index=galleryPager.getCurrentItem();
					final ZoomImageView photoView = (ZoomImageView) viewList.get(cur_index);
					// Reset before each attempt so an earlier success cannot remove a page this
					// time.
					isDelSuccess = false;
					try {
						for(ImageInfoData info : imageInfoList){
							// Matches by path equality and stops at the first match; if nothing
							// matches the flag stays false and the error toast shows.
							if(photoView.getpath().equals(info.imagePath)){
								JSONObject result = RoomApi.deletePicturesInfo(info.id, this);
								
								 // Only a response whose code is "0" counts as success.
								 if (result.has("code") && result.getString("code").equals("0")) {
									 isDelSuccess = true;
								 }
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(isDelSuccess){
						// Must run before viewList.remove: the adapter holds the same list object,
						// so removeViewAt looks the view up by the index that is about to
						// disappear.
						adapter.removeViewAt(galleryPager, cur_index, null);
						viewList.remove(cur_index);
						// Recomputes the adapter's cached count; without it getCount would still
						// report the old size.
						adapter.setViews(viewList);
						adapter.notifyDataSetChanged();
						pageCount = viewList.size();
						pageNumText.setText("1"+"  /"+pageCount);
						// Returns to the first page so it matches the "1" in the label.
						galleryPager.setCurrentItem(0);
					}else{
						Toast.makeText(this, "删除图片异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			
        
	}
	 @Override
	protected void onDestroy() {
			super.onDestroy();
			PublicWay.activityList.remove(this);
	}
	 /**
	  * 注：实例化ViewPagerFixed适配器
	 */
	 class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<View> views;   
		/**
		 * Cached size, refreshed only by the constructor and setViews, so list changes need
		 * setViews to take effect.
		 */
		private int count;
		public ImagePagerAdapter(ArrayList<View> views){
	        	this.views=views;
			this.count = (views==null) ? 0 : views.size();
		        }
	    	   public void setViews(ArrayList<View> views){
	        	this.views=views;
			this.count = (views==null) ? 0 : views.size();
	        }
		    @SuppressWarnings("deprecation")
		    @Override
		   public int getCount() {
		        return count;
		   }

		    // Forces every page to be recreated after notifyDataSetChanged
		    @Override
		    public int getItemPosition(Object object) {
		        return POSITION_NONE;
		    }   

		    public void destroyItem(View container, int position, Object object) {
		    	ViewPagerFixed mviewpager = (ViewPagerFixed)container;
		    	// The modulo maps the position into the list range.
		    	mviewpager.removeView(views.get(position%count));
		    	   
		    }
		    
		    /**
		     * Unlike destroyItem, uses the raw index with no modulo.
		     */
		    public void removeViewAt(View container, int position,Object object) {
		    	ViewPagerFixed mviewpager = (ViewPagerFixed)container;
		    	mviewpager.removeView(views.get(position));
		    	   
		    }
            
		    @Override
		    public void finishUpdate(View container) {       	
		    }




		    @Override
		   public Object instantiateItem(View container, int position) {   	    
		    	// Any exception while adding the view is ignored and the view is still returned as
		    	// the page key.
		    	try{ 
		    		ViewPagerFixed mviewpager=(ViewPagerFixed)container;
			    	mviewpager.addView(views.get(position%count), 0);
		    	}catch(Exception e){
				}
		    	return views.get(position%count) ;   
		   }



		    @Override
		   public boolean isViewFromObject(View container, Object object) {
		        // Each page key is the view itself, so identity comparison is enough.
		        return (container == object);
		   }

	 }

	 /**
	  * Written only by onClick, which resets it before each delete attempt.
	  */
	 private boolean isDelSuccess = false;
	
}
