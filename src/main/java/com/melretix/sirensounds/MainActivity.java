/*
 * Shows a swipeable pager of sound buttons, plays bundled sound clips when they are tapped, and
 * shows banner and interstitial ads while reporting sessions to Flurry analytics. On creation the
 * activity builds the pager, whose adapter lays out one page template per page and wires each
 * button to the activity through the ListAdapterListner callback. registerSoundToPlay starts a new
 * MediaPlayer per tap, so clips can overlap. All live players are kept in mediaPlayers, which the
 * completion listener, stopSound and onDestroy share. Creating or destroying a page, the stop
 * button and activity teardown each call stopSound, which stops and releases every player.
 */
package com.melretix.sirensounds;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MainActivity extends Activity implements ListAdapterListner{

    /**
     * Every MediaPlayer that has been started and not yet completed or stopped; each one is
     * released exactly when it leaves this list.
     */
    private List<MediaPlayer>       mediaPlayers = new ArrayList<MediaPlayer>();
    private Queue<Integer>          soundQueue;
    private InterstitialAd          interstitial;
    private AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        
        soundQueue = new LinkedList<Integer>();

        // Must run after setContentView, because it looks up the pager view in the inflated
        // layout.
        initializeViewPager();

        // The Flurry session opened here is closed in onStop.
        FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );

	    // Look up the AdView as a resource and load a request.
	    adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    interstitial = new InterstitialAd(MainActivity.this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

	    // Create ad request.
	    AdRequest interstitialAdRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(interstitialAdRequest);
	    
	    // Shows the interstitial as soon as its load finishes, rather than at a later user action.
	    interstitial.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdLoaded() {
	    		Log.d("Interstitial AD", "onAdLoaded");
	    		displayInterstitial();
	    	}
		});

    }

    @Override
    public void onStop() {
      super.onStop();
      FlurryAgent.onEndSession( this );
    }
    
    public void displayInterstitial() {
        // Showing only when loaded keeps a call made before loading finishes from doing anything.
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
    }
    
    private void initializeViewPager() {
        MyPagerAdapter  adapter;
        ViewPager   pager = (ViewPager)findViewById(R.id.pager);
        // Tablets get 2 pages of 16 buttons (32 sounds); other devices get 3 pages of 12 (36
        // sounds), matching the counts chosen in the adapter constructor.
        if(isTablet(this))
            adapter = new MyPagerAdapter(MainActivity.this, this, new String[] {"Page 1", "Page 2"}, this);
        else
            adapter = new MyPagerAdapter(MainActivity.this, this, new String[] {"Page 1", "Page 2", "Page 3"}, this);
        pager.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public void stopSound() 
    {
        // Stops and releases every tracked player, then empties the list so none is touched again
        // after release.
        soundQueue.clear();
        for (int i = 0; i < mediaPlayers.size(); i++) 
        {
        	MediaPlayer mp = mediaPlayers.get(i);
            mp.stop();
            mp.release();
        }
        mediaPlayers.clear();
    }
    @Override
    public void registerSoundToPlay(int index)
    {
    	// The clip is found by name, e.g. index 5 looks up the raw resource "sound5".
    	String variableName = String.format("sound%d", index);
    	final MediaPlayer mediaPlayer = MediaPlayer.create(MainActivity.this, getResIdByString(variableName, "raw"));

    	mediaPlayer.setVolume(1.0f, 1.0f);
    	mediaPlayer.setLooping(false);
    	mediaPlayer.start();
    	// Tracked so that stopSound and onDestroy can stop it if it is still playing.
    	mediaPlayers.add(mediaPlayer);
    	mediaPlayer.setOnCompletionListener(new OnCompletionListener()
    	{
    		// A clip that plays to its end removes and releases its own player, so the list only
    		// ever holds clips that are still playing.
    		public void onCompletion(MediaPlayer mediaPlayer)
    		{
    			mediaPlayer.stop();
    			mediaPlayers.remove(mediaPlayer);
    			mediaPlayer.release();
    		}
    	});
    }
    /**
     * Resolves a resource ID from its name and type within this app's package; the -1 is returned
     * only if getIdentifier throws, since Android's getIdentifier returns 0 for an unknown name.
     */
    private int getResIdByString(String variableName, String resourceType)
    {
    	 String packageName = this.getPackageName();  
         int resId = -1;  
         try {  
             resId = this.getResources().getIdentifier(variableName, resourceType, packageName);  
         } catch(Exception e) {  
             e.printStackTrace();  
         }  
         return resId;  
    }
    /**
     * Masks the size bits of screenLayout and treats both the large and xlarge size classes as
     * tablets.
     */
    public boolean isTablet(Context context) {
    	// Tablets are large or xlarge screens.
    	boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    	boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    	return (xlarge || large);
    }

    /**
     * Inflates one page per entry in the page-title array and hands button taps to the callback.
     */
    public class MyPagerAdapter extends PagerAdapter
    {
        Context     mContext;
        Activity    mActivity;
        LayoutInflater  mInflater;
        String[]    mPageContents;
        int         mPageCount;
        /**
         * Stays 0 for any page count other than 2 or 3, in which case pages get no sound buttons.
         */
        int         mSoundCountOnPage;
        int         mSoundIndex;
        ListAdapterListner _callback = null;

        /**
         * Display name for each sound, indexed by the same global sound index used for the raw
         * file "sound<index>"; its 36 entries cover the 3 × 12 phone layout, and the tablet's 2 ×
         * 16 uses the first 32.
         */
        String[]    mSoundFileNames = new String[]{
                "Siren 1",
                "Fire Alert",
                "Fog Alarm 1",
                "Air Horn 1",
                "Train",
                "Smoke Alarm 1",
        		"Ambulance 1",
        		"Atomic Alert",
        		"Bicycle Bell",
        		"Bicycle Bell",
        		"Truck Horn 1",
        		"Ambulance 2",
        		"Whoop loop",
        		"Shock Alarm",
        		"Air Horn 2",
        		"Alarm 1",
        		"Alarm 2",
        		"Alarm 3",
        		"Ambulance 3",
        		"Ambulance 4",
        		"Ambulance 5",
        		"Fog Alarm 2",
        		"Fog Alarm 3",
        		"Ringing Bell",
        		"Dub Siren 1",
        		"Dub Siren 2",
        		"Emergency 1",
        		"Police Car 2",
        		"Smoke Alarm 2",
        		"Harley Davidson",
        		"Space Car Alarm",
        		"European Police",
        		"Emergency Vehicle",
        		"Fire Truck 1",
        		"Fire Truck 2",
        		"Fire Truck 3"
        };

        public MyPagerAdapter(Context context,Activity activity,  String[] pageContents, ListAdapterListner callback)
        {
            mContext = context;
            mPageContents = pageContents;
            mActivity = activity;
            mPageCount = mPageContents.length;
            mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _callback = callback;

            if(mPageCount == 2)
                mSoundCountOnPage = 16;

            else if(mPageCount == 3)
                mSoundCountOnPage = 12;
        }

        @Override
        public int getCount() {
            return mPageContents.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = mInflater.inflate(R.layout.page_template, null);

            // Creating a page also stops all playing sounds.
            if(_callback != null)
                _callback.stopSound();

            Button  btnStop = (Button)view.findViewById(R.id.btnStopSound);
            btnStop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_callback != null)
                        _callback.stopSound();
                }
            });
            Log.d("----------Page Count----------", String.format("%d", mPageCount));
            ImageButton btnSound[] = new ImageButton[mSoundCountOnPage];
            TextView tvSoundName[] = new TextView[mSoundCountOnPage];
            // Buttons and labels are found by the names btnSound<i> and soundName<i> in the
            // template, so the layout must define at least mSoundCountOnPage of each.
            for(int i = 0;i < mSoundCountOnPage;i ++)
            {
                int  id = getResources().
                        getIdentifier(String.format("btnSound%d", i), "id", getPackageName());
                btnSound[i] = (ImageButton)view.findViewById(id);

                id = getResources().getIdentifier(String.format("soundName%d", i), "id", getPackageName());
                tvSoundName[i] = (TextView)view.findViewById(id);

                // The global sound index counts across pages; e.g. on a phone, page 2 (position 1)
                // button i=3 gives 1*12+3 = 15.
                mSoundIndex = position * mSoundCountOnPage + i;
                tvSoundName[i].setText(mSoundFileNames[mSoundIndex]);

                // Drawable names are 1-based in both page and button, e.g. position 1, i=3 gives
                // "sc2_btn4".
                String btnVariableName = String.format("sc%d_btn%d", position + 1, i + 1);
                Log.d("------------------------------------", btnVariableName);

                int resId = getResIdByString(btnVariableName, "drawable");
                btnSound[i].setBackgroundDrawable(getResources().getDrawable(resId));
                // The tag carries the global sound index to the shared click handler, which reads
                // it back as an Integer.
                btnSound[i].setTag(mSoundIndex);

                btnSound[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_callback != null) {
                            _callback.registerSoundToPlay((Integer) v.getTag());
                            Log.d("---------Sound Name--------", mSoundFileNames[(Integer) v.getTag()]);
                        }
                    }
                });
            }

            TextView pageSwipeDescription = (TextView)view.findViewById(R.id.tvSwipeDescription);
            // Shows a 1-based page number, e.g. position 0 of 3 reads "1/3".
            pageSwipeDescription.setText(String.format("Swap Left/Right for Next/Previous Pages:%d/%d", position + 1, mPageCount));
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removing a page also stops every playing sound, not just ones started from that
            // page.
            if(_callback != null)
                _callback.stopSound();
            container.removeView((View) object);
        }
    }
    
    @Override
	public void onDestroy() {
	  // Destroy the AdView.
	  if (adView != null) {
	    adView.destroy();
	  }
	  // Releases any players still playing before the activity is torn down.
	  stopSound();
	  super.onDestroy();
	}
}
