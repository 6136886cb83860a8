/*
 * Keeps the recently viewed words in SharedPreferences under "recent", newest first and at most
 * 100, joined with ",,". The list loads once on construction, which needs data_singleton's
 * activity set. Every addRecent rewrites the stored string.
 */
package renverel.banglakorean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class save_recent {
    SharedPreferences prefs;
    public ArrayList<String> arRecent = new ArrayList<String>();
    public save_recent(){
        loadRecent();
    }
    public void loadRecent(){
        prefs = data_singleton.getInstance().activity.getSharedPreferences("app_recent",Context.MODE_PRIVATE);
        // An empty stored string means no history; splitting it would give one empty entry.
        String input = prefs.getString("recent", "");
        if (!input.equals("")) {
            String[] separated = input.split(",,");
            for (int i = 0; i < separated.length; i++) {
                arRecent.add(separated[i]);
            }
        }
    }
    public void saveRecent(){
        String temp = "";
        for(int i=0;i<arRecent.size();i++){
            if(i!=0)
                temp+=",,";
            temp+=arRecent.get(i);
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("recent",temp);
        prefsEditor.commit();
    }
    public void addRecent(String value){
        try{
            // Skips only a repeat of the newest entry; on an empty list get(0) throws and is
            // ignored. Older copies stay, so adding b to [c, b, a] gives [b, c, b, a].
            if(value.equals(arRecent.get(0)))
                return;
        }catch (Exception e){

        }

        ArrayList<String> temp = new ArrayList<String>();
        temp.add(value);
        for(int i=0;i<arRecent.size();i++){
            temp.add(arRecent.get(i));
            // With the new value first, the copy stops at 100 items, dropping the oldest.
            if(temp.size()==100)
                break;
        }
        arRecent = temp;
        saveRecent();

    }
}
