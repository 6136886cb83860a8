/*
 * Feeds a list view with the words of one category and fills shared state that a details dialog
 * reads. The row count comes from db.getLengthByCategory for the category name held in
 * data_singleton. getView maps each position to a word with getWordByCategory, loads that word's
 * row with rowByEn and binds it into the row layout. Tapping a row calls show, which copies the
 * row's two texts and its details record into data_singleton; the activity then opens the details
 * dialog, so show must finish before that dialog reads en, fr and dd. search and changeMode move
 * the selection or the row count and refresh the list through noti.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import renverel.banglakorean.model.DictionaryDetails;
import renverel.banglakorean.model.DictionaryListModel;

public class categoryDetailsAdapter extends BaseAdapter {
	Context context;
	Typeface face;
	db db;
	
	/**
	 * Shared by show and getView, each of which overwrites it with a fresh query result.
	 */
	Cursor cursor;
	
	int total=0;
	int amount=19828;
	
	/**
	 * Both start from values kept in data_singleton, so a new adapter resumes the last category
	 * selection and dictionary mode.
	 */
	int current=data_singleton.getInstance().category_current;
	int mode=data_singleton.getInstance().dic_mode;
	
	int length=0;
	String searchText="";
	
	
	/**
	 * The row count is fixed here from the category size; if the lookup throws, the list shows
	 * zero rows and construction still succeeds.
	 */
	public categoryDetailsAdapter(Activity context, db db){
		this.context=context;
		
		this.db =db;
		
		try{		
			this.length = db.getLengthByCategory(data_singleton.getInstance().category_name);
		}
		catch (Exception d){
			length=0;
		}   
		
	}
	
	
	public void noti(){
		notifyDataSetChanged();
	}
	
	
	/**
	 * Toggles between modes 1 and 2. From mode 1 it takes getbLength and switches to 2; from any
	 * other value it takes getLength and switches to 1. The new mode is written back to
	 * data_singleton and the list redraws, and length now holds that whole-table count in place of
	 * the category count set in the constructor.
	 */
	public void changeMode(){
		if(mode==1){
			length = db.getbLength();
			mode=2;
		}
		else{
			length = db.getLength();
			mode=1;
		}
		data_singleton.getInstance().dic_mode=mode;
		noti();
	}
	
	
	/**
	 * Empty text clears the selection with current = -1 and returns 0 without searching. Otherwise
	 * binarySearch's index becomes current. If a database lookup throws, current falls back to 0
	 * and noti is skipped.
	 */
	public int search(String text){
		searchText=text;
		if("".equals(text)){
			current=-1;
			return 0;
		}
		
		try{
		current = binarySearch(text); 
		noti();
		}
		catch (Exception d){
			current=0;
		}
		return current;
	}

	private int compare(String a, String b){
		int i=0;
		boolean flag=false;
		int val=0;
		for(i=0; i<a.length() && i<b.length(); i++){
			
			val=a.charAt(i)-b.charAt(i);
			System.out.println(val+" - "+ a.charAt(i)+" - "+ b.charAt(i) );
			if(val!=0){
				flag=true;
				break;
			}

		}
		if(flag==true)
			return val;
		else{
			if(a.length()>b.length())
				return -a.charAt(i);
			else
				return b.charAt(i);
		}
	}

	/**
	 * Lower-bound search over the entries db.getEnglish returns for the current mode. Spaces are
	 * removed and both sides are lowercased, so "Ice Cream" and "icecream" compare equal. Each
	 * probe is one database read, so 1000 rows take about ten reads.
	 */
	private int binarySearch(String a){

		int right=length;
		int left=0;
		boolean flag=false;
		int middle=0;
		
		a=a.replace(" ", "");
		a=a.toLowerCase();
		// Half-open range [left, right). An entry greater than the text pulls right down to
		// middle, and a smaller one pushes left past middle; flag records which way the last step
		// went.
		while(left<right){

			middle=(left+right)/2;
			String b= db.getEnglish(middle, mode);
			b=b.replace(" ", "");
			b=b.toLowerCase();

			int r = a.compareTo(b);
			System.out.println(middle+" - "+a+" - "+b+" - "+r);

			if( r < 0){
				right = middle;
				flag=true;
			}

			else if(r > 0){
				left = (middle +1);
				flag=false;
			}
			else{
				// step back over up to ten earlier entries to find the first match
				for(int i=middle-1; i>=0; i--){

					// Caps the backward scan at ten reads. For example, with middle 50, entries 47
					// to 50 matching and 46 not, it returns 47; if all ten earlier entries match,
					// the loop ends and middle is returned.
					if(i<middle-10)
						break;

					if(a.compareTo(db.getEnglish(i, mode).replace(" ", "").toLowerCase())!=0)
						return i+1;

					else
						continue;						
				}

				return middle;
			}

		}

		// After the loop left equals right, and this bump makes middle equal to left either way:
		// the first index whose entry is not smaller than the text. With length 0 the loop never
		// runs and middle becomes 1.
		if(flag==false)
			middle++;

		// Checks up to ten entries below the insertion point for an exact match and returns the
		// highest one found; otherwise the insertion point itself is returned.
		for(int i=middle-1; i>=0; i--){

			if(i<middle-10)
				break;

			if(a.compareTo(db.getEnglish(i, mode).replace(" ", "").toLowerCase())==0)
				return i;

			else
				continue;

		}
		if(middle>=0)
			return middle;
		else
			return 0;
	}
	
	/**
	 * Returns whatever the constructor or changeMode last stored.
	 */
	public int getCount() {
		return length;
	}
	

	/**
	 * Rows carry their data through view tags, so getItem and getItemId return null and 0 for
	 * every position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private int fetchAccentColor() {
		return Color.parseColor("#f50057");
	}
	
	private int fetchTextColor() {
		return Color.WHITE;
	}
	
	
	/**
	 * Loads row i by id, with rowId in mode 1 and rowId2 otherwise, and takes columns 1 and 2 as
	 * the two texts. It then looks up a details record keyed on the first text. A null details
	 * cursor leaves data_singleton.dd as it was, while an exception sets it to null; en and fr are
	 * set in every case.
	 */
	public void show(int i){
		String text1="";
		String text2="";
		
		if(mode==1){
			cursor=db.rowId(i);
			cursor.moveToFirst();
			text1=cursor.getString(1);
			text2=cursor.getString(2);
			
			try{
				Cursor cursor2= db.getDetails(text1);
				if(cursor2!=null){
					cursor2.moveToFirst();
					DictionaryDetails dd = new DictionaryDetails(cursor2.getString(1));
					data_singleton.getInstance().dd=dd;
					cursor2.close();
				}
				
			}
			catch(Exception e){
				data_singleton.getInstance().dd=null;
			}
			
			cursor.close();
			
		}
		else{
			cursor=db.rowId2(i);
			cursor.moveToFirst();
			
			text1=cursor.getString(1);
			text2=cursor.getString(2);
			
			try{
				Cursor cursor2= db.getDetails(text1);
				if(cursor2!=null){
					cursor2.moveToFirst();
					DictionaryDetails dd = new DictionaryDetails(cursor2.getString(1));
					data_singleton.getInstance().dd=dd;
					cursor2.close();
				}

			}
			catch(Exception e){
				data_singleton.getInstance().dd=null;
			}
			cursor.close();
			
		}
	
		data_singleton.getInstance().en=text1;
		data_singleton.getInstance().fr=text2;
				
	}
	
	
	/**
	 * Looks the row up by string key with row or row2 and lowercases both texts. There is no null
	 * check on the details cursor, so a missing details row lands in the catch and clears dd.
	 */
	public void show2(String i){
	
		if(mode==1){
			Cursor cursor=db.row(i);
			cursor.moveToFirst();
			String en= cursor.getString(1).toLowerCase();
			String fr = cursor.getString(2).toLowerCase();
			
			try{
				Cursor cursor2;
				
					cursor2= db.getDetails(en);
					cursor2.moveToFirst();
					DictionaryDetails dd = new DictionaryDetails(cursor2.getString(1));
					data_singleton.getInstance().dd=dd;
					cursor2.close();
				
			}
			catch(Exception e){
				data_singleton.getInstance().dd=null;
			}
			
			cursor.close();
			
			data_singleton.getInstance().en=en;
			data_singleton.getInstance().fr=fr;
		}
		else{
			Cursor cursor=db.row2(i);
			
			cursor.moveToFirst();
			// In this mode the details lookup uses column 2, and the swap below still stores
			// column 1 in data_singleton.en and column 2 in fr.
			String en= cursor.getString(2).toLowerCase();
			String fr = cursor.getString(1).toLowerCase();
			
			try{
				Cursor cursor2;
			
					cursor2= db.getDetails(en);
					cursor2.moveToFirst();
					DictionaryDetails dd = new DictionaryDetails(cursor2.getString(1));
					data_singleton.getInstance().dd=dd;
					cursor2.close();
				
			}
			catch(Exception e){
				Log.d("error_list_show2", i+" _ "+ en+ " _ " + e.getMessage() );
				data_singleton.getInstance().dd=null;
			}
			
			cursor.close();
			
			// in this mode the columns are swapped
			data_singleton.getInstance().en=fr;
			data_singleton.getInstance().fr=en;
		}
	
	}
	
	
	/**
	 * The tag is the row id that getView sets. Any failure in show or in opening the dialog is
	 * swallowed, so the tap then does nothing visible.
	 */
	View.OnClickListener details_click = new View.OnClickListener() {
		
		public void onClick(View v) {

			int i= Integer.parseInt(v.getTag().toString());
			
			try{
			show(i);
			data_singleton.getInstance().activity.showDetailsDialog();
			}
			catch(Exception e){
			}
		
		}
	};
	
	
	View.OnClickListener item_click = new View.OnClickListener() {
		
		public void onClick(View v) {

			int i= Integer.parseInt(v.getTag().toString());
			current=i;
			
			data_singleton.getInstance().category_current=current;
			
			notifyDataSetChanged();
		
		}
	};
	
	View.OnClickListener fav_click = new View.OnClickListener() {
		
		public void onClick(View v) {

			try{
				
					String en=v.getTag().toString();
				
					ImageView fav=(ImageView)v;
					
					if(db.isfav(en)){
						db.delfav(en);
						fav.setImageResource(R.drawable.star_empty);
					}
					else{
						db.addfav(en);
						fav.setImageResource(R.drawable.star_fill);
					}
				
			}catch(Exception e){
			}
			
		}
	};

	View.OnClickListener pronounce_click = new View.OnClickListener() {
		
		public void onClick(View v) {

			String[] a =v.getTag().toString().split("_");
			String word = a[0];
			int type=Integer.parseInt(a[1]);
			
			try{
				Cursor cursor;
				String pron="";
				
				if(mode==1) {
					cursor = db.row(word);

					cursor.moveToFirst();
					pron =cursor.getString(type);
					
				cursor.close();
				}
				else {
					cursor = db.row2(word);
					cursor.moveToFirst();
					pron =cursor.getString(type);
					cursor.close();
					
					 }
				
				data_singleton.getInstance().activity.tts.speak(pron, TextToSpeech.QUEUE_FLUSH, null);
				
				AudioManager am = (AudioManager) data_singleton.getInstance().activity.getSystemService(Context.AUDIO_SERVICE);

				float audioVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (audioVolume < 5) {
				    Toast.makeText(data_singleton.getInstance().activity, "Your media volume is low!", Toast.LENGTH_LONG).show();

				}
				
			}catch(Exception e){
			
				Toast.makeText(data_singleton.getInstance().activity, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}
	};

	/**
	 * Each call makes two database reads: the word at this position in the category, then its full
	 * row by that word, which DictionaryListModel reads from the cursor's first row.
	 */
	public View getView(final int position, 
			View convertView, ViewGroup parent) {
		
	    Log.d("measure_per", position+"");
	
		String current_en = db.getWordByCategory(position,data_singleton.getInstance().category_name);
		
		cursor=db.rowByEn(current_en);
	    cursor.moveToFirst();
	    DictionaryListModel dlm = new DictionaryListModel(cursor);
	    
	    LayoutInflater inflater =((Activity)(context)).getLayoutInflater();
	    if(convertView==null)
	    	convertView = inflater.inflate(R.layout.row, null);
	    // A recycled convertView keeps the look of the row it last showed, so visibility, colours
	    // and gravity are all reset below.
	    convertView.setVisibility(View.VISIBLE);
		convertView.setWillNotDraw(false);
	
					TextView en = convertView.findViewById(R.id.english);
					TextView bangla = convertView.findViewById(R.id.bangla);
					TextView bangla2 = convertView.findViewById(R.id.bangla2);
					
					TextView middle= convertView.findViewById(R.id.middle_border);
					
					TextView prn1 = convertView.findViewById(R.id.prn1);
					TextView prn2 = convertView.findViewById(R.id.prn2);
					
					middle.setVisibility(View.VISIBLE);
					
					en.setTextColor(Color.BLACK);
					bangla.setTextColor(Color.BLACK);
					bangla.setGravity(Gravity.LEFT);
					 
					  en.setText(dlm.english);				 
					  bangla.setText(dlm.bangla);
					  bangla2.setText(dlm.bangla2);

					 prn1.setText(dlm.prn1);
					 prn2.setText(dlm.prn2);
					 prn1.setVisibility(View.VISIBLE);
					 prn2.setVisibility(View.VISIBLE);
					 
					 // The VISIBLE calls just above are needed because a recycled view may have
					 // had these hidden.
					 if(dlm.prn1.equals("")) {
						 prn1.setVisibility(View.GONE);
					 }
					 
					 if(dlm.prn2.equals("")) {
						 prn2.setVisibility(View.GONE);
					 }
					 
					 convertView.setBackgroundColor(Color.WHITE);
					 // details_click parses this id back with Integer.parseInt and passes it to
					 // show, which reads it with rowId or rowId2.
					 convertView.setTag(dlm.id);
					 convertView.setOnClickListener(details_click);
					 
	return convertView;
	}
}
