/*
 * Runs the screen for creating, viewing, editing and deleting one memo with a date, a title,
 * content, up to two photos, one map image, an optional alarm and display settings for background
 * skin, header color and font. onCreate picks the mode from the "code" extra: "mon" starts a memo
 * stamped with the current date and time, "day" uses a date passed by the caller with the current
 * time, and any other value loads the memo whose row id is passed in the "id" extra through
 * settingAllData. Touch and click handlers, dialogs and onActivityResult all update shared fields:
 * the date strings, the photo slots, the map name, the alarm fields and the skin, header and font
 * indexes. The save button turns those fields into one LIST_VIEW_TBL row through saveData, plus an
 * ALARM_TBL row linked by LI_ID when an alarm is set. Editing an existing memo deletes its old
 * rows first and then inserts fresh ones.
 */
package com.alvotra.canimals;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alvotra.canimals.data.CanimalsBaseActivity;
import com.alvotra.canimals.media.MediaStoreImage;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends CanimalsBaseActivity, which provides the database handle canimalsDB used by every
 * insert, delete and query here.
 */
public class CanimalsMemoActivity  extends CanimalsBaseActivity{
    
	/**
	 * Intent extra keys read by CanimalsMail when the mail button forwards the memo. They carry
	 * the map name, the title, the content and the file paths of the two photo slots.
	 */
	private static final String PUT_EXTRA_MAP 			= "mailMAP";
	private static final String PUT_EXTRA_TITLE 		= "mailTitle";
    private static final String PUT_EXTRA_CONTENT 		= "mailContent";
    private static final String PUT_EXTRA_PHOTO01       = "mailPhoto01";
    private static final String PUT_EXTRA_PHOTO02       = "mailPhoto02";
    
	/**
	 * Request codes passed to startActivityForResult. onActivityResult uses them to tell a camera
	 * shot, a gallery pick and a map result apart.
	 */
	private static final int REQUEST_CAMERA_CAPTURE = 1;
    private static final int REQUEST_CAMERA_GALLERY = 2;
    private static final int REQUEST_MAP_CAPTURE = 3;
    
    /**
     * External MediaStore images table. getMediaStoreImage queries it for the newest image after a
     * camera capture.
     */
    private static final Uri MEDIASTORE_IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	
    /**
     * Decoded bitmaps for the loaded photos and map image, assigned in settingAllData. Being
     * static, they are shared by every instance of this activity.
     */
    static Bitmap bitmap01=null;
    static Bitmap bitmap02=null;
    static Bitmap bitmap03=null;
	
	private BitmapDrawable drawable;  
	/**
	 * True after the alarm dialog is confirmed with the toggle ON, or after settingAllData finds
	 * an alarm row for the memo. It decides whether saving writes an ALARM_TBL row, and whether
	 * the ALARM column gets "Y" or "N".
	 */
	private boolean alarmSetting = false;
	RelativeLayout mainBg;
	/**
	 * photo and map are the small indicators shown while a photo slot or the map is filled. alarm
	 * is the indicator shown while an alarm is set.
	 */
	ImageView back,save,email,delete,setup,map,
	photo,alarm,detail,photoMap,takephoto,choosephoto,addmap;
	ImageView cancel;
	private ImageView setup_font,setup_skin;
	private ImageView fontColor;
	/**
	 * Delete buttons for the first photo slot, the second photo slot and the map. Each one hides
	 * its table01, table02 or table03 frame.
	 */
	ImageView imageDel01,imageDel02,imageDel03;
	private ImageView memo_return,memo_delete;
    private LinearLayout setupBackColor,backColor;
	TextView time,titleTxt,contentTxt;
	private TextView fontStyle,fontSize;
	ListView list01,list02,list03;
	/**
	 * ad holds whichever custom dialog (photo/map or delete) was shown last, so later handlers and
	 * onActivityResult can cancel it. dialog holds the header-color or font dialog and is
	 * cancelled by selectBackColor.
	 */
	AlertDialog ad,dialog;
    private LayoutInflater inflater;;
	private DatePicker datePicker;
	private TimePicker timePicker;
    /**
     * The memo date and time kept as display strings, mostly zero-padded. saveData parses them
     * back into integers, so each must hold digits only. mine is the minute and ap is "AM" or
     * "PM".
     */
    String mine, hour, day, month, year, hour_24, ap;
    /**
     * Name of the map image chosen in CanimalsMapView, used as the file name under
     * /sdcard/canimalsMap. Either "" or "cancel" means no map, and in that case saving and mailing
     * leave the map out.
     */
    String name = "";
    String title;
    String content;
    String code;
	/**
	 * Alarm date and time. alaMonth is 1-based, so 12 means December; it is turned into the
	 * DatePicker's 0-based month when the dialog is prefilled. alaYear staying 0 means no alarm
	 * date has been chosen or loaded.
	 */
	private int alaYear = 0;
    private int alaMonth = 0;
    private int alaDay = 0;
    private int alaHour = 0;
    private int alaMine = 0;
    
    
    /**
     * Detached overlay views: galleryTable holds the background-skin gallery, and table04 holds
     * the setup menu. Handlers add and remove them on mainBg.
     */
    View galleryTable,table04;
    ImageView image01,image02,image03;
    Bitmap bm;
    private Gallery gallery;
    private CanimalsListInfo canimalsInfos;
    /**
     * Frames for photo slot 1, photo slot 2 and the map image. Each is made visible when its
     * content is present.
     */
    LinearLayout table01,table02,table03;
    int currentTempsId;
    /**
     * Row _id of this memo in LIST_VIEW_TBL. 0 means the memo has not been saved yet, so the save
     * button inserts instead of replacing. saveData overwrites it with the id of the row it reads
     * back.
     */
    long id = 0;
    /**
     * The two photo slots. null means the slot is empty. getData() is the file path that gets
     * stored in PHOTO_1 or PHOTO_2 and sent by mail.
     */
    private MediaStoreImage mMediaStoreImage01 = null;
    private MediaStoreImage mMediaStoreImage02 = null;

    /**
     * Intent extra keys read by onCreate. year, month and day are used in the "day" mode, code
     * picks the mode, and id names the memo to load.
     */
    private String PUT_EXTRA_YEAR = "year";
    private String PUT_EXTRA_MON  = "month";
    private String PUT_EXTRA_DAY  = "day";
    private String PUT_EXTRA_CODE = "code";
    private String PUT_EXTRA_ID   = "id";
    
    /**
     * Reused by settingAllData, first for the memo row and then for its alarm rows.
     */
    protected Cursor mCursor;
    
    int photoCount = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView. Android throws if a window
		// feature is requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.memo);         
        final Bundle extras = getIntent().getExtras();
        inflater = LayoutInflater.from(this);
        
        mainBg = (RelativeLayout) findViewById(R.id.memo_main_bg);
        back = (ImageView)findViewById(R.id.memo_back);
        save = (ImageView)findViewById(R.id.memo_save);
        photoMap = (ImageView)findViewById(R.id.menu_photo_map);
        email = (ImageView)findViewById(R.id.menu_mail);
        delete = (ImageView)findViewById(R.id.menu_delete);  
        setup = (ImageView)findViewById(R.id.menu_setup);
        detail = (ImageView)findViewById(R.id.memo_detail);
        alarm = (ImageView)findViewById(R.id.memo_alarm);
        map = (ImageView)findViewById(R.id.memo_map);  
        photo = (ImageView)findViewById(R.id.memo_photo);  
        time=  (TextView)findViewById(R.id.memo_time);        

        
        table01 = (LinearLayout)findViewById(R.id.table01);
        table02 = (LinearLayout)findViewById(R.id.table02);
        table03 = (LinearLayout)findViewById(R.id.table03);
        // Inflated with no parent so they can be attached to mainBg as full-screen overlays only
        // while needed. The setup and skin handlers add them, and a tap on the overlay removes it.
        table04 = inflater.inflate(R.layout.memo_setup_subview, null);
        galleryTable = inflater.inflate(R.layout.memo_backimg_subview, null);
        image01 = (ImageView)findViewById(R.id.image01);
        image02 = (ImageView)findViewById(R.id.image02);
        image03 = (ImageView)findViewById(R.id.image03);
        imageDel01 = (ImageView) findViewById(R.id.image_delete01);
        imageDel02 = (ImageView) findViewById(R.id.image_delete02);
        imageDel03 = (ImageView) findViewById(R.id.image_delete03);
        titleTxt = (TextView) findViewById(R.id.title);
        contentTxt = (TextView) findViewById(R.id.content);
        
        setupBackColor = (LinearLayout) table04.findViewById(R.id.setup_backColor);
        backColor= (LinearLayout) table04.findViewById(R.id.backColor);
        setup_font = (ImageView) table04.findViewById(R.id.setup_font);
        setup_skin = (ImageView) table04.findViewById(R.id.setup_skin);
        
        // The mode string. If there are no extras, or no "code" extra, the code.equals call below
        // throws NullPointerException.
        code = extras.getString(PUT_EXTRA_CODE);
        
        gallery = (Gallery) galleryTable.findViewById(R.id.gallery01);       
        gallery.setAdapter(new ImageAdapter(this)); 
        
        //setting
        Calendar now = Calendar.getInstance();
        // New memo for today. At 14:05 Calendar.HOUR is 2, giving "02", hour_24 becomes "14", mine
        // "05" and ap "PM". The 12-hour field is 0 at noon, so 12:30 PM shows as "00:30 PM".
        if(code.equals("mon")){
	        // Day is not zero-padded in this branch, unlike the "day" branch and settingAllData.
	        day = Integer.toString(now.get(Calendar.DATE));
	        // Calendar.MONTH is 0-based, so 1 is added before padding. Month index 2 gives "03".
	        month = now.get(Calendar.MONTH) + 1 < 10 ? "0" + (now.get(Calendar.MONTH) + 1) : Integer.toString((now.get(Calendar.MONTH) + 1));
	        year = Integer.toString(now.get(Calendar.YEAR));
	        hour =  now.get(Calendar.HOUR) < 10  ? "0" + now.get(Calendar.HOUR) : Integer.toString(now.get(Calendar.HOUR));
	        hour_24 = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
	        mine = now.get(Calendar.MINUTE)< 10 ? "0" + now.get(Calendar.MINUTE) : Integer.toString(now.get(Calendar.MINUTE));
	        ap = now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";        
	        String mTime = day+"/"+month+"/"+year+" "+hour+":"+mine+" "+ap;
	        time.setText(mTime);
	        
	        // Default display settings for a new memo. fSize 8 indexes F_SIZE and gives 18, while
	        // style 0 and color 0 pick the first entries of F_TYPE and F_COLOR.
	        fSize = 8;
	    	fStyle = 0;
	    	fColor = 0;
        
        }else if(code.equals("day")){
        	// New memo for a date chosen by the caller. The month extra is padded and later saved
        	// without any +1, so it is handled as a 1-based month, unlike Calendar.MONTH in the
        	// branch above. The time is still taken from now.
        	year = Integer.toString(extras.getInt(PUT_EXTRA_YEAR));
        	int tempMon = extras.getInt(PUT_EXTRA_MON);
        	int tempDay = extras.getInt(PUT_EXTRA_DAY);
        	month = tempMon<10 ? "0"+tempMon : Integer.toString(tempMon);
        	day = 	tempDay<10 ? "0"+tempDay : Integer.toString(tempDay);
        	hour =  now.get(Calendar.HOUR) < 10  ? "0" + now.get(Calendar.HOUR) : Integer.toString(now.get(Calendar.HOUR));
	        hour_24 = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
	        mine = now.get(Calendar.MINUTE)< 10 ? "0" + now.get(Calendar.MINUTE) : Integer.toString(now.get(Calendar.MINUTE));
	        ap = now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"; 
	        String mTime = day+"/"+month+"/"+year+" "+hour+":"+mine+" "+ap;
	        time.setText(mTime);
	        
	        fSize = 8;
	    	fStyle = 0;
	    	fColor = 0;
        }else{
        	// Existing memo: loads the row with this _id and fills every field and view from it. A
        	// missing "id" extra reads as 0.
        	id = extras.getLong(PUT_EXTRA_ID);
        	settingAllData(id);
        }
        /**
         * back Button
         */
        back.setOnTouchListener(new OnTouchListener() {  
  		  
            // Press feedback used by every button here: ACTION_DOWN vibrates for 50 ms and swaps
            // in the pressed image, and ACTION_UP restores the normal image and performs the
            // action. Returning true consumes ACTION_DOWN, which is what lets the view receive the
            // matching ACTION_UP.
            public boolean onTouch(View v, MotionEvent event) {  
                switch (event.getAction()) {  
  
                case MotionEvent.ACTION_DOWN:  
  
                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
                    vibrator.vibrate(50);                      
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back_push);  
                    // The drawable's bitmap is copied into a new mutable ARGB_8888 bitmap on every
                    // touch before it is shown.
                    back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    break;  
                case MotionEvent.ACTION_UP:            
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.listview_back);  
                    back.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    
                    onBackPressed();
                    break;                                    
                }  
  
                return true;  
            }  
        });
		
        /**
         * save Button
         */
		 save.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {  
				  
	            case MotionEvent.ACTION_DOWN:
	            	Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
	                vibrator.vibrate(50);        
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.save_push);  
	                save.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                break;
	                
	            case MotionEvent.ACTION_UP:
	            	drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.save);  
	                save.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                           
	                // A memo never saved (id 0) is inserted once. An existing memo has its row and
	                // all its alarm rows deleted, and then a new row is inserted, which gets a new
	                // _id. saveAlarmData has to run after saveData so that LI_ID uses that new id
	                // and not the deleted one.
	                if(id ==0){
	                	//first write	                	
	                    saveData();
	                    if(alarmSetting)
	                    	saveAlarmData();
	                    Toast.makeText(CanimalsMemoActivity.this, "Saved",Toast.LENGTH_LONG).show();
	                }else{
	                	//modify
	                    deleteData();
	                    deleteAlarmData();
	                    saveData();
	                    if(alarmSetting)
	                    	saveAlarmData();
	                    Toast.makeText(CanimalsMemoActivity.this, "Modified",Toast.LENGTH_LONG).show();
	                }	                
	                // Leaves the screen once the memo is stored, in both the insert and the modify
	                // case.
	                onBackPressed();
	            	break;
				}
				return true;
			}
		});
		 
	    /**
	     * menu bar function
	     */
		photoMap.setOnTouchListener(new OnTouchListener() {
        // Opens the dialog for taking a photo, choosing a photo or adding a map. Its results come
        // back through onActivityResult.
        public boolean onTouch(View v, MotionEvent event) {  
	         
	        	switch (event.getAction()) {  

	            case MotionEvent.ACTION_DOWN:  

	                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
	                vibrator.vibrate(50);                      
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_photo_map_push);  
	                photoMap.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                break;  

	            case MotionEvent.ACTION_UP:                     
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_photo_map);  
	                photoMap.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));

	                showConfirmPhotoMapdialog();
	                break;  

	            }  
	            return true;  
        }  
		});
    
		email.setOnTouchListener(new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {  
	         
	        	switch (event.getAction()) {  

	            case MotionEvent.ACTION_DOWN:  

	                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);   
	                vibrator.vibrate(50);                     
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_mail_push);  
	                email.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                break;  

	            case MotionEvent.ACTION_UP:                     
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_mail);  
	                email.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                // Forwards the current on-screen title and content to CanimalsMail, not the
	                // saved row, together with the paths of the filled photo slots.
	                Intent intent = new Intent(CanimalsMemoActivity.this, CanimalsMail.class);
	                intent.putExtra(PUT_EXTRA_TITLE, titleTxt.getText().toString());
	                intent.putExtra(PUT_EXTRA_CONTENT, contentTxt.getText().toString());
	                if(mMediaStoreImage01 != null)
	                	intent.putExtra(PUT_EXTRA_PHOTO01, mMediaStoreImage01.getData());
	                if(mMediaStoreImage02 != null)
	                	intent.putExtra(PUT_EXTRA_PHOTO02, mMediaStoreImage02.getData());
	                // The map name is attached only when it is neither "cancel" nor empty. The
	                // same test is used in saveData.
	                if(!name.equals("cancel") && name!=null && name!="" && !name.equals(""))
		            	intent.putExtra(PUT_EXTRA_MAP, name);
	                startActivity(intent);
	                break;            
            }  
	        return true;  
        }  
    
    });
		
		delete.setOnTouchListener(new OnTouchListener() {
        
        public boolean onTouch(View v, MotionEvent event) {  
            switch (event.getAction()) {  

            case MotionEvent.ACTION_DOWN:  
                Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
                vibrator.vibrate(50);                      
                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_delete_push);  
                delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                break;  

            case MotionEvent.ACTION_UP:                     
                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_delete);  
                delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                // Deleting goes through a confirmation dialog; the rows are only removed from that
                // dialog's delete button.
                showDialogMemoDelete();
                break;  
            }  

        return true;  
        }  
   
    });
		
		setup.setOnTouchListener(new OnTouchListener() {
	        
	        public boolean onTouch(View v, MotionEvent event) {  
	        	switch (event.getAction()) {  

	            case MotionEvent.ACTION_DOWN:  
	                Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
	                vibrator.vibrate(50);                      
	                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_setup_push);  
	                setup.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                break;  

	            case MotionEvent.ACTION_UP:                     
	            	// Shows the setup overlay over the whole memo. Its skin and font entries
	            	// remove it again before opening their own views.
	            	mainBg.addView(table04,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	            	drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.menu_setup);  
	                setup.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                break;  
	            }  

	        return true;  
	        }  
	    
	    });
		 
		
		/**
		 * Image delete button
		 */
		imageDel01.setOnClickListener(new OnClickListener() {			
			// Clears photo slot 1 so neither saving nor mailing includes it, and hides its frame.
			// The shared photo indicator is hidden only once both slots are empty.
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				mMediaStoreImage01 = null;
				table01.setVisibility(LinearLayout.GONE);
				if(mMediaStoreImage01==null && mMediaStoreImage02 == null){
					photo.setVisibility(ImageView.GONE);
				}
			}
		});
		
		imageDel02.setOnClickListener(new OnClickListener() {			
			// Same as the slot 1 handler, applied to photo slot 2.
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				mMediaStoreImage02 = null;
				table02.setVisibility(LinearLayout.GONE);
				if(mMediaStoreImage01==null && mMediaStoreImage02 == null){
					photo.setVisibility(ImageView.GONE);
				}
				
			}
		});
		
		imageDel03.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				// An empty name makes saveData store no MAP value and keeps the map out of the
				// mail, so removing the map takes effect on the next save.
				name = "";
				table03.setVisibility(LinearLayout.GONE);
				map.setVisibility(ImageView.GONE);
			}
		});
		
		setupBackColor.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				// Opens the header color dialog. selectBackColor applies the chosen color and
				// closes the dialog.
				showDialogHeadColor();
			}
		});
		
		setup_skin.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				// Replaces the setup overlay with the skin gallery overlay, so only one of them is
				// attached at a time.
				mainBg.removeView(table04);
				mainBg.addView(galleryTable,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
			}
		});
		
		setup_font.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);				
				// The setup overlay is removed before the font dialog opens, and font choices are
				// applied live to the content text.
				mainBg.removeView(table04);
				
				showDialogFont();
			}
		});
		
		gallery.setOnItemClickListener(new OnItemClickListener() {

		    // The id parameter shadows the memo id field. ImageAdapter.getItemId returns the
		    // position, so gallerySetPosition ends up equal to position and indexes mImageIds, and
		    // it is saved as SKIN.
		    public void onItemClick(AdapterView parent, View v, 
		        int position, long id) {
		    	Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
		    	
		    	mainBg.setBackgroundResource(mImageIds[position]); 
		    	gallerySetPosition = (int) id;
		    	
		    	Log.d("test", "gallerySetPosition : "+gallerySetPosition);
		    	
		    	mainBg.removeView(galleryTable);
		    }
		});
		
		
		// Opens a dialog with a date picker, a time picker and an on/off toggle for the memo's
		// alarm. Nothing is changed unless OK is pressed.
		time.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				

				View timePickerView = LayoutInflater.from(CanimalsMemoActivity.this).inflate(R.layout.dialog_alarm, null);
				datePicker = (DatePicker)timePickerView.findViewById(R.id.dataPicker);
				timePicker = (TimePicker)timePickerView.findViewById(R.id.timePicker);
				final ToggleButton onoff = (ToggleButton) timePickerView.findViewById(R.id.alarmSetup);
				
				if(alarmSetting){					
					onoff.setChecked(true);
				}else{
					onoff.setChecked(false);					
				}
				
				Log.d("test", "alaYear : "+alaYear);
				Log.d("test", "alaMonth : "+alaMonth);
				Log.d("test", "alaDay : "+alaDay);
				// When an alarm date is already known, the pickers start on it. alaMonth is
				// 1-based, so 1 is subtracted for DatePicker; a stored month 5 opens the picker on
				// index 4. Otherwise the pickers start on their defaults.
				if(alaYear != 0){
					datePicker.init(alaYear,alaMonth-1,alaDay,null);
					timePicker.setCurrentHour(alaHour);
					timePicker.setCurrentMinute(alaMine);
				}
				// Re-initialises the picker with the date it already shows. The only effect is to
				// attach the change listener.
				datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                      new OnDateChangedListener() {
						
						public void onDateChanged(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							Date check =new Date(year-1900,monthOfYear,dayOfMonth,timePicker.getCurrentHour(),timePicker.getCurrentMinute());	
						}
					});

				AlertDialog.Builder builder = new AlertDialog.Builder(CanimalsMemoActivity.this);
				builder.setView(timePickerView);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// The alarm state comes from the toggle's displayed text compared with
						// "ON". On ON the picker values are copied into the alarm fields, with the
						// month turned back to 1-based, and the alarm indicator is shown.
						String alarmGbn = onoff.getText().toString();
						if("ON".equals(alarmGbn)){
							alarm.setVisibility(ImageView.VISIBLE);
							alaYear = datePicker.getYear();
						    alaMonth = datePicker.getMonth()+1;
							alaDay = datePicker.getDayOfMonth();
							alaHour = timePicker.getCurrentHour();
							alaMine = timePicker.getCurrentMinute();	
							alarmSetting = true;
						}else{
							// Turning the toggle off only clears the flag. The alarm fields keep
							// their values, so the next time the dialog opens it is still
							// prefilled with them.
							alarm.setVisibility(ImageView.GONE);
							alarmSetting = false;
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {						

					}
				});
				
				AlertDialog ad = builder.create();
				ad.show();
			}
		});
		
		// A tap on the gallery overlay outside any thumbnail closes it without changing the skin.
		galleryTable.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				mainBg.removeView(galleryTable);
			}
		});

		// A tap on the setup overlay outside its entries closes it.
		table04.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				Vibrator vibrator01 = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
				vibrator01.vibrate(50);
				
				mainBg.removeView(table04);
			}
		});

	}
	
	/**
	 * Inserts one LIST_VIEW_TBL row built from the current fields, and then sets id from that
	 * table. Date values come from the strings, display settings are saved as indexes, and photos
	 * as file paths.
	 */
	private void saveData(){		
        canimalsDB.beginTransaction();
        
        //check title & content
        String titleTmp;
        // Empty title and content are stored as these placeholder texts; settingAllData turns them
        // back into empty fields, so a memo whose real text equals a placeholder is shown empty.
        if(titleTxt.getText().toString().length() == 0 )
        	titleTmp = "No Title";
        else
        	titleTmp = titleTxt.getText().toString();
        
        String contentTmp;
        if(contentTxt.getText().toString().length() == 0 )
        	contentTmp = "No Content";
        else
        	contentTmp = contentTxt.getText().toString();
        
        //insert data information
        ContentValues contentValues = new ContentValues();
        // Each date and time field is a string built in onCreate or settingAllData; leading zeros
        // are dropped by parseInt, for example "07" becomes 7.
        contentValues.put("YEAR", Integer.parseInt(year));
        // Every string parsed here must hold digits. settingAllData and onCreate always build them
        // from integers.
        contentValues.put("MONTH", Integer.parseInt(month));
        contentValues.put("DAY", Integer.parseInt(day));
        contentValues.put("HOUR", Integer.parseInt(hour));
        contentValues.put("MINE", Integer.parseInt(mine));
        contentValues.put("HOUR24", Integer.parseInt(hour_24));
        contentValues.put("APM", ap);
        contentValues.put("TITLE", titleTmp);
        contentValues.put("CONTENT", contentTmp);
        // SKIN, HEAD, F_TYPE, F_SIZE and F_COLOR hold array indexes and not resource ids or point
        // sizes. settingAllData indexes the same arrays with them when it reloads.
        contentValues.put("SKIN", gallerySetPosition);
        contentValues.put("HEAD",fontBackPosition);
        contentValues.put("F_TYPE", fStyle);
    	contentValues.put("F_SIZE", fSize);
    	contentValues.put("F_COLOR", fColor);
        if(alarmSetting)
        	contentValues.put("ALARM", "Y");
        else
        	contentValues.put("ALARM", "N");
        
    	// An empty photo slot puts no PHOTO_1 or PHOTO_2 value in the row. settingAllData then
    	// reads null and leaves that slot empty.
    	if(mMediaStoreImage01 != null)
    		contentValues.put("PHOTO_1", mMediaStoreImage01.getData());
    	if(mMediaStoreImage02 != null) 
            contentValues.put("PHOTO_2", mMediaStoreImage02.getData());
        
    	Log.d("test", "name : "+name);
    	
    	if(!name.equals("cancel") && name!=null && name!="" && !name.equals(""))
    		contentValues.put("MAP", name);
    	
        // insert returns the new row id, or -1 when it fails. Only success is logged, and the code
        // carries on either way.
        if (canimalsDB.insert("LIST_VIEW_TBL", null, contentValues) > 0 ) {
        	Log.d("test", "insert done");					
        }
        
        // Marks the transaction as successful before reading the id back. The read still happens
        // inside the transaction, and endTransaction commits the work at the end.
        canimalsDB.setTransactionSuccessful();
        
        // get the ID of Data
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    	queryBuilder.setTables("LIST_VIEW_TBL");
    	// Queries the whole table with no selection and no order, and takes _id from the last row
    	// returned. That value becomes the memo id for saveAlarmData and for any later modify or
    	// delete.
    	Cursor r = queryBuilder.query(canimalsDB, null, null, null, null, null, null);
    	r.moveToLast();
    	id = r.getInt(r.getColumnIndex("_id"));
    	Log.d("test", "currentTempsId = "+id);

    	if (r != null)
        {
            r.close();
        }
        
        canimalsDB.endTransaction();
	}
	
	/**
	 * Inserts one alarm row holding the alarm date and time, linked to the memo through LI_ID. It
	 * uses whatever id holds when called, so it has to follow saveData.
	 */
	private void saveAlarmData(){
        canimalsDB.beginTransaction();
        
        //insert data information
        ContentValues contentValues = new ContentValues();
        contentValues.put("AL_YEAR", alaYear);
        contentValues.put("AL_MONTH", alaMonth);
        contentValues.put("AL_DAY", alaDay);
        contentValues.put("AL_HOUR", alaHour);
        contentValues.put("AL_MINE", alaMine);
        contentValues.put("LI_ID", id);        
        
        if (canimalsDB.insert("ALARM_TBL", null, contentValues) > 0 ) {
			Log.d("test", "insert Alarm done");					
        }
        canimalsDB.setTransactionSuccessful();
        canimalsDB.endTransaction();		
	}
	
	/**
	 * Deletes the memo row whose _id equals id. The long id is cast to int before being turned
	 * into the bound argument, so id 42 binds as "42".
	 */
	private void deleteData(){
        canimalsDB.beginTransaction();
           
    	String[] astrArgs = { Integer.toString((int) id ) };
    	canimalsDB.delete("LIST_VIEW_TBL", "_id = ?", astrArgs);
    	canimalsDB.setTransactionSuccessful();
	    canimalsDB.endTransaction();
    	
	}
	
	/**
	 * Deletes every alarm row linked to this memo by LI_ID, so a memo that is saved again never
	 * keeps its old alarm.
	 */
	private void deleteAlarmData(){
        canimalsDB.beginTransaction();
           
    	String[] astrArgs = { Integer.toString((int) id ) };
    	canimalsDB.delete("ALARM_TBL", "LI_ID = ?", astrArgs);
    	canimalsDB.setTransactionSuccessful();
	    canimalsDB.endTransaction();
    	
	}
	
	/**
	 * Dialog Call function
	 */
	private void showConfirmPhotoMapdialog() {		
		// Builds the photo/map choice dialog and stores it in ad. onActivityResult cancels ad when
		// a chosen action returns a result, and the cancel button cancels it directly.
		View confirmDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo_map, null);
		takephoto = (ImageView) confirmDialog.findViewById(R.id.takephoto);
		choosephoto = (ImageView) confirmDialog.findViewById(R.id.choosephoto);
		addmap = (ImageView) confirmDialog.findViewById(R.id.addmap);
		cancel = (ImageView) confirmDialog.findViewById(R.id.cancel);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(confirmDialog);
	    ad = builder.create();
		ad.show();
		
		takephoto.setOnTouchListener(new OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {  
            	switch (event.getAction()) {  

                case MotionEvent.ACTION_DOWN:  
                    Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
                    vibrator.vibrate(50);                      
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.takephoto_push);  
                    takephoto.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    break;  

                case MotionEvent.ACTION_UP:                     
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.takephoto);  
                    takephoto.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    
                    // ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap in the "data"
                    // extra, which onActivityResult reads.
                    Intent intent01 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent01, REQUEST_CAMERA_CAPTURE); 
                    break;  
                }  

	        return true;  
	        }  
	    
	    });
		
		choosephoto.setOnTouchListener(new OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {  
            	switch (event.getAction()) {  

                case MotionEvent.ACTION_DOWN:  
                    Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
                    vibrator.vibrate(50);                      
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.choosephoto_push);  
                    choosephoto.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    break;  

                case MotionEvent.ACTION_UP:                     
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.choosephoto);  
                    choosephoto.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    
                    Intent intent02 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent02.setType("image/*");   
                    startActivityForResult(intent02 , REQUEST_CAMERA_GALLERY); 
                    break;  
                }  

	        return true;  
	        }  
	    
	    });
		
		addmap.setOnTouchListener(new OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {  
            	switch (event.getAction()) {  

                case MotionEvent.ACTION_DOWN:  
                    Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
                    vibrator.vibrate(50);                      
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.addmap_push);  
                    addmap.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    break;  

                case MotionEvent.ACTION_UP:                     
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.addmap);  
                    addmap.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    
                    // CanimalsMapView returns a "name" extra. onActivityResult treats "cancel" as
                    // no map, and any other value as the name of a .jpeg under
                    // /sdcard/canimalsMap.
                    Intent intent03 = new Intent(CanimalsMemoActivity.this, CanimalsMapView.class);
                    startActivityForResult(intent03 , REQUEST_MAP_CAPTURE); 
                    break;  
                }  
            return true;  
            }  
        });
	    cancel.setOnTouchListener(new OnTouchListener() {  
		    public boolean onTouch(View v, MotionEvent event) {    	
		        switch (event.getAction()) {

		            case MotionEvent.ACTION_DOWN:   
		            
		                Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
		                vibrator.vibrate(50);                         
		                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.cancel_push);  
		                cancel.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
		                break;  
		
		            case MotionEvent.ACTION_UP:                      
		                drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.cancel);  
		                cancel.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
		                // Closes the dialog without starting anything.
		                ad.cancel();
		                break;  
		        }
		        return true;  
		    } 
		});
	}
	
	
	/**
	 * Setting all data on UI
	 */
	public void settingAllData(long id) {
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    	queryBuilder.setTables("LIST_VIEW_TBL");
    	String asColumnsToReturn[] = {
                "_id","YEAR","MONTH","DAY","HOUR","HOUR24","MINE","APM","TITLE","CONTENT","PHOTO_1","PHOTO_2","MAP","HEAD","SKIN","F_TYPE","F_SIZE","F_COLOR"
            };    	
    	String asColumnsToReturn01[] = {
    			"AL_YEAR","AL_MONTH","AL_DAY","AL_HOUR","AL_MINE"
    	};
    	
    	// The id is concatenated into the selection. It is a long, so the selection can only hold
    	// digits and an optional minus sign.
    	mCursor = queryBuilder.query(canimalsDB, asColumnsToReturn, "LIST_VIEW_TBL._id = "+id, null, null, null, null);    	
        startManagingCursor(mCursor);
        int iNumGroups = mCursor.getCount();
        long mId = 0;
        if(iNumGroups > 0){        	
        	mCursor.moveToFirst();
        	// mId stays 0 when no memo row matches, and the alarm query below uses it.
        	mId = mCursor.getLong(mCursor.getColumnIndex("_id"));
        	int year = mCursor.getInt(mCursor.getColumnIndex("YEAR"));
        	int mon = mCursor.getInt(mCursor.getColumnIndex("MONTH"));
        	int day = mCursor.getInt(mCursor.getColumnIndex("DAY"));
        	int hour = mCursor.getInt(mCursor.getColumnIndex("HOUR"));
        	int hour_24 = mCursor.getInt(mCursor.getColumnIndex("HOUR24"));
        	int mine = mCursor.getInt(mCursor.getColumnIndex("MINE"));
        	String apm = mCursor.getString(mCursor.getColumnIndex("APM"));
        	String title = mCursor.getString(mCursor.getColumnIndex("TITLE"));
        	String content = mCursor.getString(mCursor.getColumnIndex("CONTENT"));
        	String photo01 = mCursor.getString(mCursor.getColumnIndex("PHOTO_1"));
        	String photo02 = mCursor.getString(mCursor.getColumnIndex("PHOTO_2"));
        	String map = mCursor.getString(mCursor.getColumnIndex("MAP"));
        	int head = mCursor.getInt(mCursor.getColumnIndex("HEAD"));
        	int skin = mCursor.getInt(mCursor.getColumnIndex("SKIN"));
            fStyle = mCursor.getInt(mCursor.getColumnIndex("F_TYPE"));
            fSize = mCursor.getInt(mCursor.getColumnIndex("F_SIZE"));
            fColor = mCursor.getInt(mCursor.getColumnIndex("F_COLOR"));
            
            // fSize and fColor index F_SIZE and F_COLOR directly, so a stored value outside 0..20
            // or 0..18 throws ArrayIndexOutOfBoundsException. An F_TYPE outside 0..6 just leaves
            // the current typeface.
            setFontStyle(fStyle);
            contentTxt.setTextSize(F_SIZE[fSize]);
            contentTxt.setTextColor(getResources().getColor(F_COLOR[fColor]));
            
        	// Date parts are padded to two digits the same way new memos are; a stored day 5 shows
        	// as "05". They are kept as strings so saving again parses them back.
        	this.day = day > 9 ? Integer.toString(day) : "0"+day;
        	month = mon > 9 ? Integer.toString(mon) : "0"+mon;
        	this.year = Integer. toString(year);
        	// Hour and minute are padded as for new memos, so 9:05 reloads as "09:05".
        	this.hour = hour > 9 ? Integer. toString(hour) : "0"+hour;
        	this.mine = mine > 9 ? Integer. toString(mine) : "0"+mine;
        	ap = apm;
        	this.hour_24 = Integer. toString(hour_24);
        	String mTime =this.day+"/"+month+"/"+this.year+" "+this.hour+":"+this.mine+" "+apm;
        	time.setText(mTime);
        	
        	if(title.equals("No Title"))
        		titleTxt.setText("");
        	else
        		titleTxt.setText(title);
        	
        	if(content.equals("No Content"))
        		contentTxt.setText("");
        	else
        		contentTxt.setText(content);
        	
        	// A photo is restored only when its file still exists; otherwise the slot stays null
        	// and the next save drops it. inSampleSize 2 decodes at half width and half height,
        	// which is a quarter of the pixels.
        	if(photo01!=null){
        		if(isExistFile(photo01)){
	            	mMediaStoreImage01 = new MediaStoreImage();
	            	mMediaStoreImage01.setData(photo01);	            	
	            	table01.setVisibility(View.VISIBLE);	            	
	    			
	    			BitmapFactory.Options option = new BitmapFactory.Options();
					option.inSampleSize = 2;	
					bitmap01 = BitmapFactory.decodeFile(photo01, option);
	    			image01.setImageBitmap(bitmap01);
	    			
	    			photo.setVisibility(View.VISIBLE);
        		}
        	}
        	
        	if(photo02!=null){
        		if(isExistFile(photo02)){
            		mMediaStoreImage02 = new MediaStoreImage();
	            	mMediaStoreImage02.setData(photo02);
	            	table02.setVisibility(View.VISIBLE);
	    			
	    			BitmapFactory.Options option = new BitmapFactory.Options();
					option.inSampleSize = 2;	
					bitmap02 = BitmapFactory.decodeFile(photo02, option);
	    			image02.setImageBitmap(bitmap02);
	    			
	    			photo.setVisibility(View.VISIBLE);
        		}
        	}
        	if(map!=null){
        		name = map;
        		// The map image is read from the fixed path /sdcard/canimalsMap/<name>.jpeg. If
        		// the file is gone, name is reset to "", so the next save stores no MAP.
        		if(isExistFile("/sdcard/canimalsMap/"+name+".jpeg")){
	        		table03.setVisibility(View.VISIBLE);
	    			bitmap03 = BitmapFactory.decodeFile("/sdcard/canimalsMap/"+name+".jpeg");
	    			image03.setImageBitmap(bitmap03);
	    			
	    			this.map.setVisibility(ImageView.VISIBLE);
    			}
        		else
        			name = "";
        	}
        	
        	gallerySetPosition = skin;
        	fontBackPosition = head;
        	// skin indexes mImageIds, so only the values 0 to 5 work here.
        	mainBg.setBackgroundResource(mImageIds[skin]);
        	// head values 0 to 9 map to choose01 to choose10, the same mapping selectBackColor
        	// uses when it stores fontBackPosition. Any other value leaves the header color
        	// unchanged.
        	switch(head){
        	case 0:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose01));
        		break;
        	case 1:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose02));
        		break;
        	case 2:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose03));
        		break;
        	case 3:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose04));
        		break;
        	case 4:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose05));
        		break;
        	case 5:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose06));
        		break;
        	case 6:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose07));
        		break;
        	case 7:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose08));
        		break;
        	case 8:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose09));
        		break;
        	case 9:
        		backColor.setBackgroundColor(getResources().getColor(R.color.choose10));
        		break;	
        	}        	
        }
        // Closed here, so the activity no longer manages it (a restart would requery it).
        stopManagingCursor(mCursor);
        mCursor.close();
        
        //Alarm Data 
        queryBuilder.setTables("ALARM_TBL");
    	// Reads the alarm linked to the loaded memo. The cursor is not moved inside the loop, so
    	// every pass reads the first row, and the fields end up with that row's values.
    	mCursor = queryBuilder.query(canimalsDB, asColumnsToReturn01, "LI_ID = "+mId, null, null, null, null);    	
        startManagingCursor(mCursor);
        iNumGroups = mCursor.getCount();
        if(iNumGroups > 0){      
        	mCursor.moveToFirst();       
        	// Any alarm row marks the alarm as set, so a later save writes an alarm row again.
        	alarmSetting = true;
        	for(int i=0;i<iNumGroups;i++){        	
        		alaYear = mCursor.getInt(mCursor.getColumnIndex("AL_YEAR"));
        		alaMonth = mCursor.getInt(mCursor.getColumnIndex("AL_MONTH"));
        		alaDay = mCursor.getInt(mCursor.getColumnIndex("AL_DAY"));
        		alaHour = mCursor.getInt(mCursor.getColumnIndex("AL_HOUR"));
        		alaMine = mCursor.getInt(mCursor.getColumnIndex("AL_MINE"));
            }
        	alarm.setVisibility(ImageView.VISIBLE);
        }        
	}
	/**
	 * Dialog Delete Button
	 */
	private void showDialogMemoDelete(){
		
		// Builds the delete confirmation dialog and stores it in ad. Return only closes the
		// dialog, while delete removes the memo and its alarms and leaves the screen.
		View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_memo_delete, null);
		
		memo_return = (ImageView) dialog.findViewById(R.id.memo_return);
		memo_delete = (ImageView) dialog.findViewById(R.id.memo_delete);		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialog);
		ad = builder.create();
		ad.show();
		
		memo_return.setOnTouchListener(new OnTouchListener() {
            
            public boolean onTouch(View v, MotionEvent event) {  
                switch (event.getAction()) {  
      
                case MotionEvent.ACTION_DOWN:  
                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
                    vibrator.vibrate(50);                      
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.memo_return_push);  
                    memo_return.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    break;  
                case MotionEvent.ACTION_UP:            
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.memo_return);  
                    memo_return.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    ad.cancel();     
                    break;                                    
                }  
      
                return true;  
            }  
        });
		
		 memo_delete.setOnTouchListener(new OnTouchListener() {
             
	            public boolean onTouch(View v, MotionEvent event) {  
	                switch (event.getAction()) {  
	      
	                case MotionEvent.ACTION_DOWN:  
	                    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
	                    vibrator.vibrate(50);                      
	                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.memo_delete_push);  
	                    memo_delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                    break;  
	                case MotionEvent.ACTION_UP:            
	                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.memo_delete);  
	                    memo_delete.setImageBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	                    // Removes the memo row and all alarm rows linked to id, then leaves the
	                    // screen and closes the dialog.
	                    deleteData();
                        deleteAlarmData();
	                    Toast.makeText(CanimalsMemoActivity.this, "deleted",Toast.LENGTH_LONG).show();
	                    onBackPressed();
	                    ad.cancel();     
	                    break;                                    
	                }  
	      
	                return true;  
	            }  
	        });
	}
	
	/**
	 * Dialog choose HeadColor
	 */
	private void showDialogHeadColor(){
		// Shows the header color dialog and keeps it in this.dialog, which selectBackColor cancels
		// after a color is picked. The Cancel button just closes it.
		View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_color, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialog);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				
			public void onClick(DialogInterface dialog, int which) {
				
			}		
		});
		this.dialog = builder.create();
		this.dialog.show();					
	}

	/**
	 * Dialog Font
	 */
	private void showDialogFont(){
				// Builds the font dialog with lists of styles, sizes and colors, plus labels
				// showing the current choice. Picking an item updates the field, the label and the
				// content text straight away, so Ok only dismisses the dialog.
				View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_font, null);
				list01 =  (ListView) dialog.findViewById(R.id.listView01);
				list02 =  (ListView) dialog.findViewById(R.id.listView02);
				list03 =  (ListView) dialog.findViewById(R.id.listView03);
				fontStyle =  (TextView) dialog.findViewById(R.id.font_style);
				fontSize =  (TextView) dialog.findViewById(R.id.font_size);
				fontColor =  (ImageView) dialog.findViewById(R.id.font_color);	
				
				// fStyle, fSize and fColor are indexes into F_TYPE, F_SIZE and F_COLOR. fSize 8
				// shows "18".
				fontStyle.setText(F_TYPE[fStyle]);
				fontSize.setText(Integer.toString(F_SIZE[fSize]));
				fontColor.setBackgroundColor(getResources().getColor(F_COLOR[fColor]));
				
				ArrayAdapter adapter01 = new ArrayAdapter(this,android.R.layout.simple_list_item_1,F_TYPE);
				// The list shows the values of F_SIZE, but the position is what gets stored, so
				// choosing "18" stores 8 in fSize and in the F_SIZE column.
				ArrayAdapter adapter02 = new ArrayAdapter(this,android.R.layout.simple_list_item_1,F_SIZE);
				FontColorAdapter adapter03 = new FontColorAdapter(this);
				list01.setAdapter(adapter01);
				list02.setAdapter(adapter02);
				list03.setAdapter(adapter03);
			
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(dialog);
				builder.setNegativeButton("Ok", new DialogInterface.OnClickListener(){				
					public void onClick(DialogInterface dialog, int which) {
					}});
					
				this.dialog = builder.create();
				this.dialog.show();
				
				list01.setOnItemClickListener(new OnItemClickListener(){										
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						Log.d("fun", "font_style : "+position);
						// Position 0 to 6 lines up with both the F_TYPE labels and the cases of
						// setFontStyle.
						fStyle = position;
						fontStyle.setText(F_TYPE[position]);
						setFontStyle(position);
					}
					
				});
				list02.setOnItemClickListener(new OnItemClickListener(){
										
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						Log.d("fun", "font_size : "+position);
						// The index is saved and later reloaded in settingAllData, where F_SIZE
						// turns it back into a size.
						fSize = position;
						fontSize.setText(Integer.toString(F_SIZE[position]));
						contentTxt.setTextSize(F_SIZE[position]);
					}
					
				});
				list03.setOnItemClickListener(new OnItemClickListener(){
							
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						Log.d("fun", "font_color : "+position);
						// The index is saved as F_COLOR. getColor turns the color resource id into
						// the color value used for both the swatch and the text.
						fColor = position;
						fontColor.setBackgroundColor(getResources().getColor(F_COLOR[position]));
						contentTxt.setTextColor(getResources().getColor(F_COLOR[position]));
					}
					
				});
					
	}
	
	/**
	 * Dialog head color button touch event
	 * @param target
	 */	
	public void selectBackColor(View target)  
    {  
		Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);   
        vibrator.vibrate(50); 		
		
    	// A view id matching none of these cases changes nothing, but the dialog is still closed
    	// below.
    	switch(target.getId())  
       {  
           case R.id.chooseColor01:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose01));        	   
        	   fontBackPosition = 0;
        	   break;  
           case R.id.chooseColor02:    
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose02));
        	   fontBackPosition = 1;
        	   break; 
           case R.id.chooseColor03:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose03));
        	   fontBackPosition = 2;
        	   break; 
           case R.id.chooseColor04:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose04));
        	   fontBackPosition = 3;
        	   break; 
           case R.id.chooseColor05:    
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose05));
        	   fontBackPosition = 4;
        	   break; 
           case R.id.chooseColor06:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose06));
        	   fontBackPosition = 5;
        	   break; 
           case R.id.chooseColor07:    
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose07));
        	   fontBackPosition = 6;
        	   break; 
           case R.id.chooseColor08:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose08));
        	   fontBackPosition = 7;
        	   break; 
           case R.id.chooseColor09:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose09));
        	   fontBackPosition = 8;
        	   break; 
           case R.id.chooseColor10:     
        	   backColor.setBackgroundColor(getResources().getColor(R.color.choose10));
        	   fontBackPosition = 9;
        	   break; 
       }   
       dialog.cancel();
       
       
    }  	
	
	/**
	 * Sets the content text's typeface from an F_TYPE index. 0 and 1 are sans serif normal and
	 * bold, 2 is monospace, and 3 to 6 are serif normal, bold, italic and bold italic. Any other
	 * value leaves the typeface unchanged.
	 */
	public void setFontStyle(int cnt){
		switch(cnt){
		case 0:
			contentTxt.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			break;
		case 1:
			contentTxt.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			break;
		case 2:
			contentTxt.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
			break;
		case 3:
			contentTxt.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
			break;
		case 4:
			contentTxt.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
			break;
		case 5:
			contentTxt.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
			break;
		case 6:
			contentTxt.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
			break;
		}
	}
	
	/**
	 * Handles the results of the camera, gallery and map activities started from the photo/map
	 * dialog. A cancelled result is ignored, and the dialog stays open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result but RESULT_CANCELED closes the photo/map dialog stored in ad before the result
		// is handled.
		if(resultCode != RESULT_CANCELED){
			ad.cancel();
			switch (requestCode){
            case REQUEST_CAMERA_CAPTURE:
                // The camera returns a thumbnail bitmap. It fills slot 1 when that is empty and
                // slot 2 otherwise, replacing whatever slot 2 held. The path saved for the slot
                // comes from the newest MediaStore image, not from the returned bitmap.
                bm = (Bitmap) intent.getExtras().get("data");
                if(mMediaStoreImage01 == null){
                	table01.setVisibility(View.VISIBLE);
	                image01.setImageBitmap(bm);
	                mMediaStoreImage01 = getMediaStoreImage(1);
	                // The shared photo indicator only has to be turned on when the other slot is
	                // empty; if the other slot is filled it is already visible.
	                if(mMediaStoreImage02 == null){
	                	photo.setVisibility(View.VISIBLE);
	                }
                }else {
                	table02.setVisibility(View.VISIBLE);
	                image02.setImageBitmap(bm);
	                mMediaStoreImage02 = getMediaStoreImage(2);
	                if(mMediaStoreImage01 == null){
	                	photo.setVisibility(View.VISIBLE);
	                }
                }
                break;
            case REQUEST_CAMERA_GALLERY:
            	String[] projection = {
                        BaseColumns._ID,
                        MediaStore.MediaColumns.DATA,
                    };

           	 // The picked URI is queried for the image's _ID and DATA path. The image fills the
           	 // first empty slot, and when both slots are full the pick is dropped.
           	 Uri galleryPickImageUri = intent.getData();
           	 Cursor galleryPickImageCursor = managedQuery(galleryPickImageUri, projection,null,null,null);
           	
           	 if (galleryPickImageCursor != null && galleryPickImageCursor.moveToFirst() && galleryPickImageCursor.getCount() > 0 ) {
                   	
           		 if(mMediaStoreImage01==null){
	                   mMediaStoreImage01 = new MediaStoreImage();
	                   mMediaStoreImage01.setId(galleryPickImageCursor.getInt(galleryPickImageCursor.getColumnIndex(BaseColumns._ID)));
	                   mMediaStoreImage01.setData(galleryPickImageCursor.getString(galleryPickImageCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		           
		                   // Decoded at full size with no sampling, unlike photos reloaded by
		                   // settingAllData, which use inSampleSize 2.
		                   bm = BitmapFactory.decodeFile(mMediaStoreImage01.getData(), null);
		                   table01.setVisibility(View.VISIBLE);
		                   table01.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.photo_table));
		                   image01.setImageBitmap(bm);
		                   if(mMediaStoreImage02 == null){
			                	photo.setVisibility(View.VISIBLE);
			                }
           		 }else{
           			 if(mMediaStoreImage02==null){
           				mMediaStoreImage02 = new MediaStoreImage();
           				mMediaStoreImage02.setId(galleryPickImageCursor.getInt(galleryPickImageCursor.getColumnIndex(BaseColumns._ID)));
           				mMediaStoreImage02.setData(galleryPickImageCursor.getString(galleryPickImageCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		           
           				bm = BitmapFactory.decodeFile(mMediaStoreImage02.getData(), null);
           				table02.setVisibility(View.VISIBLE);
           				table02.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.photo_table));
           				image02.setImageBitmap(bm);
           				if(mMediaStoreImage01 == null){
           					photo.setVisibility(View.VISIBLE);
           				}
           			}
           		 }
               }
            
                break;
                
            case REQUEST_MAP_CAPTURE:
            	 // The map activity returns its file name in "name". For any value other than
            	 // "cancel", the directory is created if it is missing and <name>.jpeg is decoded
            	 // from it; if the file does not exist, decodeFile returns null and the frame
            	 // shows no image.
            	 name = intent.getStringExtra("name");
                if(!name.equals("cancel")){
                	table03.setVisibility(View.VISIBLE);
                	File path = new File(
			   				"/sdcard/canimalsMap");
			   		if (!path.isDirectory()) {
			   			path.mkdirs();
			   		}
			   		Bitmap bitmap  = BitmapFactory.decodeFile(path.getAbsolutePath()+"/"+name+".jpeg");
	             	image03.setImageBitmap(bitmap);
	             	map.setVisibility(ImageView.VISIBLE);
                }
                
                break;
			}
		}
	}	
	
	/**
     * 
     * @return MediaStoreImage
     */
    private MediaStoreImage getMediaStoreImage(int gbn){
        String[] projection = {
                BaseColumns._ID,
                MediaStore.MediaColumns.DATA,
            };

       Cursor imageCursor = managedQuery(
               MEDIASTORE_IMAGES_URI,
                projection,
            null,
            null,
            null);
       
       // moveToLast picks the newest row by provider order; the cursor comes from managedQuery,
       // and it is closed here by hand, after the activity stops managing it.
       if (imageCursor != null && imageCursor.moveToLast() && imageCursor.getCount() > 0 ) {
    	   if(gbn == 1){
	    	   mMediaStoreImage01 = new MediaStoreImage();
	    	   mMediaStoreImage01.setId(imageCursor.getInt(imageCursor.getColumnIndex(BaseColumns._ID)));
	    	   mMediaStoreImage01.setData(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
	           
	    	   // The cursor comes from managedQuery, so the activity stops managing it before it
	    	   // is closed here. On the null-return path the cursor is left managed and open.
	    	   stopManagingCursor(imageCursor);
	    	   if (imageCursor != null)
	    		   imageCursor.close();
	           
	    	   return mMediaStoreImage01;
    	   }else if(gbn == 2){
    		   mMediaStoreImage02 = new MediaStoreImage();
    		   mMediaStoreImage02.setId(imageCursor.getInt(imageCursor.getColumnIndex(BaseColumns._ID)));
    		   mMediaStoreImage02.setData(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
	           
    		   stopManagingCursor(imageCursor);
    		   if (imageCursor != null)
    			   imageCursor.close();
    		   
    		   return mMediaStoreImage02;
    	   }
       }
        
        return null;
    }
	

/**
 * Supplies the skin gallery with six thumbnails. Each position matches the full-size background at
 * the same index of mImageIds, and that position is stored as gallerySetPosition.
 */
public class ImageAdapter extends BaseAdapter {
	    private int mGalleryItemBackground;
	    private Context mContext;
	

	    
	    private Integer[] mImageMiniIds = {	R.drawable.memo_bg01s, R.drawable.memo_bg02s,
	    							R.drawable.memo_bg03s, R.drawable.memo_bg04s,
	    							R.drawable.memo_bg05s, R.drawable.memo_bg06s,

	    };
	   
	    
	    public ImageAdapter(Context c) {
	        mContext = c;
	       
	        // Calls obtainStyledAttributes on the enclosing activity to read the theme's gallery
	        // item background. The TypedArray is recycled right after its resource id is read.
	        TypedArray typedArray = obtainStyledAttributes(R.styleable.Theme);
	        mGalleryItemBackground = typedArray.getResourceId(R.styleable.Theme_android_galleryItemBackground, 0);
	        typedArray.recycle();
	    }

	    
	    public int getCount() {
	        return mImageMiniIds.length;
	    }

	    public Object getItem(int position) {
	        // Item and item id are both the position. The gallery click handler relies on the id
	        // being the position when it sets gallerySetPosition.
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	        // A new ImageView is built on each call, stretched with FIT_XY to the gallery cell and
	        // given the theme's item background.
	        ImageView imageView = new ImageView(mContext);

	        imageView.setImageResource(mImageMiniIds[position]);

	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        
	        imageView.setBackgroundResource(mGalleryItemBackground);
	        return imageView;
	    }
	    
	}

/**
 * Supplies the font color list, one swatch per F_COLOR entry, so a list position is also an
 * F_COLOR index.
 */
public class FontColorAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	
	public FontColorAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return F_COLOR.length;
	}

	public Object getItem(int position) {
		return F_COLOR[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and sets its swatch to the color at this position.
		LinearLayout convertView1 = (LinearLayout)mInflater.inflate(R.layout.font_color_item, null);
		
		FontColorItemContainer container = new FontColorItemContainer();
		
		container.mImage = convertView1.findViewById(R.id.font_color);
		
		Log.d("fun", "color : "+F_COLOR[position]);
		container.mImage.setBackgroundColor(getResources().getColor(F_COLOR[position]));
		
		return convertView1;
	}

	
}

/**
 * Holds the swatch view of a color row, filled in getView.
 */
static class FontColorItemContainer {
	View mImage;
}

/**
 * Checks only that something exists at the path. It is used before reloading photos and the map
 * image.
 */
public boolean isExistFile(String path){
	File file = new File(path);
	return file.exists();
}

	 /**
	  * Labels for the font styles. Their order matches setFontStyle's cases 0 to 6, and the index
	  * is stored in the F_TYPE column.
	  */
	 static final String[]  F_TYPE = {
    	 "Sans Serif\n(Noraml)",
    	 "Sans Serif\n(Bold)",
    	 "Monospace\n(Normal)",
    	 "serif\n(Normal)",
    	 "serif\n(Bold)",
    	 "serif\n(Italic)",
    	 "serif\n(Bold Italic)"
     };
	/**
	 * Content text sizes 10 to 30, 21 entries in all. The index, not the size, is stored, and
	 * index 8 is 18.
	 */
	static final Integer[] F_SIZE = { 10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30
    };
	
	/**
	 * Nineteen color resources for the content text. The index is stored in the F_COLOR column and
	 * looked up with getColor.
	 */
	static final Integer[] F_COLOR ={
		R.color.font01,
		R.color.font02,
		R.color.font03,
		R.color.font04,
		R.color.font05,
		R.color.font06,
		R.color.font07,
		R.color.font08,
		R.color.font09,
		R.color.font10,	
		R.color.font11,
		R.color.font12,
		R.color.font13,
		R.color.font14,
		R.color.font15,
		R.color.font16,
		R.color.font17,
		R.color.font18,
		R.color.font19
	};
	
	/**
	 * Indexed by the SKIN column and by gallerySetPosition; a stored value outside 0..5 throws
	 * ArrayIndexOutOfBoundsException in settingAllData.
	 */
	private static Integer[] mImageIds = {
		R.drawable.memo_bg01,
		R.drawable.memo_bg02,
		R.drawable.memo_bg03,
		R.drawable.memo_bg04,
		R.drawable.memo_bg05,
		R.drawable.memo_bg06
	};
	
	/**
	 * Index into mImageIds of the chosen background skin, saved as SKIN.
	 */
	private int gallerySetPosition = 0;
	/**
	 * Header color index 0 to 9, saved as HEAD. The default 9 is the last color, choose10.
	 */
	private int fontBackPosition = 9;
	/**
	 * Font style, size and color indexes into F_TYPE, F_SIZE and F_COLOR. They are saved as
	 * F_TYPE, F_SIZE and F_COLOR and reset by onCreate for new memos.
	 */
	private int fStyle = 0;
	private int fSize = 8;
	private int fColor = 0;
	
}
