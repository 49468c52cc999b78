/*
 * Shows a three-column grid of Instagram posts for the hashtag passed in the intent, and pages in
 * more posts as the user scrolls to the end. InstaDownload fetches the first page and creates the
 * shared InstagramParser and adapter. AddItemsAsyncTask follows the parser's nextUrl and appends
 * each result to that adapter. The mLoading and stopLoadingData flags decide when onScroll may
 * start another page. Tapping a cell opens InstagramDetailActivity with that post.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.solvivel.app.runners.adapters.InstagramGridAdapter;
import com.solvivel.app.runners.entities.InstagramObject;
import com.solvivel.app.runners.parser.InstagramParser;

import java.util.ArrayList;
import java.util.List;

public class InstagramActivity extends ActionBarActivity implements AbsListView.OnScrollListener {
	public static final String TAG="instagram";
	private GridView gv;
	private List<InstagramObject> instagramObjects;
	protected ProgressBar pbLoad;
	private InstaDownload task;
	private Handler handler;
	private InstagramGridAdapter mAdapter;
	
	private int mCurrentPage;
	private String mCurrentHashtag;
	private InstagramParser mParser;
	private int mTagCount=0;
	
	/**
	 * Starts true so that scrolling cannot request more pages before the first download has
	 * created mParser and finished.
	 */
	private boolean mLoading=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mCurrentHashtag=getIntent().getStringExtra("HASHTAG");
		mTagCount=getIntent().getIntExtra("TAG_COUNT",0);
		gv= (GridView) findViewById(R.id.photos);
		
		handler = new Handler();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The clicked position indexes the list the grid was built from, and the post is
				// handed over as a serializable extra under the key the detail activity reads.
				InstagramObject object=instagramObjects.get(position);
				Intent intent = new Intent(getBaseContext(), InstagramDetailActivity.class);
				intent.putExtra("INSTA_OBJECT", object);
				 startActivity(intent);	
			}
		});
     
		
		// Splits the screen width into equal columns: a 1080 px wide display gives 360 px columns,
		// and integer division drops any remainder.
		int iNumberOfColumns = 3;
		int iDisplayWidth = getResources().getDisplayMetrics().widthPixels ;             
		int iImageWidth = iDisplayWidth / iNumberOfColumns;
        gv.setColumnWidth(iImageWidth);
         pbLoad = (ProgressBar) findViewById(R.id.progressBar1);
        
        // The list is assigned only by the download task, so a newly created activity normally
        // takes the else branch and starts the first download.
        if (instagramObjects != null) {
            if (instagramObjects.size() > 0) {
            	InstagramGridAdapter adapter = new InstagramGridAdapter(instagramObjects, this);
            	gv.setAdapter(adapter);
            	adapter.notifyDataSetChanged();
            	gv.invalidateViews();
            }
        }else{ 
        	 task = new InstaDownload();
			 task.execute();
		}
        gv.setOnScrollListener(this);
       
	 }
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   boolean itemReturn = true;
	   // The Up button closes this screen and reports the item as handled; every other item goes
	   // to the superclass.
	   switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				itemReturn = super.onOptionsItemSelected(item);
				break;
	     
	     }
		return itemReturn;
	}
	
	   
    @Override
	public void onPause() {
    	task=null;
		super.onPause();
	}
    
    private class InstaDownload extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute(){
    		handler.post(new Runnable(){
				@Override
				public void run() {
					pbLoad.setVisibility(View.VISIBLE);
				}
    		});
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected Void doInBackground(Void... params) {
    		mLoading=true;
			mParser = new InstagramParser();
			// Fetches up to 18 recent posts for the hashtag from the intent; a null result becomes
			// an empty list so the adapter and the click handler still have a list to use.
			instagramObjects=mParser.getData("https://api.instagram.com/v1/tags/{HASHTAG}/media/recent?client_id=YOUR_CLIENT_ID&count=18".replace("{HASHTAG}", mCurrentHashtag));
			if(instagramObjects==null)
				instagramObjects=new ArrayList<InstagramObject>();
			
			mAdapter = new InstagramGridAdapter(instagramObjects, getBaseContext());
			// doInBackground runs off the UI thread, so the grid and progress bar changes are
			// posted through the handler, which was created on the UI thread.
			handler.post(new Runnable(){

				@Override
				public void run() {
					gv.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					gv.invalidateViews();
					findViewById(R.id.progressBar1).setVisibility(View.GONE);
				}
				
			});
			
			return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		
    		handler.post(new Runnable(){
				@Override
				public void run() {
					pbLoad.setVisibility(View.GONE);
				}
    		});
    		// Without a next page, scrolling to the end loads nothing more.
    		stopLoadingData = mParser.nextUrl == null;
    		// Cleared last, after stopLoadingData is set, so onScroll may start paging from here
    		// on.
    		mLoading=false;
    	}
    }
    /**
     * Recomputed after each page, so it becomes true once the parser reports no further page.
     */
    boolean stopLoadingData=false;
    public class AddItemsAsyncTask extends AsyncTask<Integer, InstagramObject, String> {
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work starts, so repeated scroll callbacks
            // at the end of the grid do not start a second task.
            mLoading=true;
        }
    	@Override
    	protected String doInBackground(Integer... args) {
    			mCurrentPage++;
    			// Depends on mParser from InstaDownload, which is safe to use here because
    			// onScroll only starts this task after that download has cleared mLoading.
    			List<InstagramObject> insObj=mParser.getData(mParser.nextUrl);
				if(insObj!=null){
				for(InstagramObject iObj:insObj){
					// Each published item is added and the grid refreshed by onProgressUpdate on the
					// UI thread, which reads the same list.
					publishProgress(iObj);
				}
    			}
    		
    		return null;
    	}
    	@Override
        protected void onProgressUpdate(InstagramObject... values) {
           mAdapter.add(values[0]);
           mAdapter.notifyDataSetChanged();
        }
    	@Override
        protected void onPostExecute(String args) {
           stopLoadingData = mParser.nextUrl == null;
           mLoading=false;
        }
    }
 
	// Loads the next page once the last item is on screen.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// For example, with the first visible item at 12, 6 items visible and 18 in total, 12 + 6
		// = 18 means the end of the grid is on screen.
		final int lastItem = firstVisibleItem + visibleItemCount;
	    if(lastItem == totalItemCount) {
	        if(!mLoading && !stopLoadingData) {
	        	new AddItemsAsyncTask().execute();
	        }
	    }
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
