/*
 * Persists two settings, option and live, as one line "option;live" in sdata.txt inside the app's
 * private FileStorage directory. setSettings overwrites the file from the fields, and getSettings
 * reads it back into them.
 */
package renverel.banglakorean;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class savesattings {
    private String filename = "sdata.txt";
    private String filepath = "FileStorage";
    private Context context;
    int option = 0;
    public boolean live = false;
    public savesattings(Context context){
        this.context = context;
    }
    public int getSettings(){

        try{
            InputStream ias = new FileInputStream(new File(new ContextWrapper(context).getDir(filepath, Context.MODE_PRIVATE), filename));
            DataInputStream ins = new DataInputStream(ias);
            BufferedReader br = new BufferedReader(new InputStreamReader(ins));
            // E.g. "3;true" sets live to true and option to 3. live is set before option is
            // parsed, so a bad number still updates live. A missing file leaves both fields as
            // they were.
            String content = br.readLine();
            if(content!=null){
                String[] sp = content.split(";");
                if(sp[1].compareTo("true")==0)
                    live=true;
                else
                    live = false;
                option = Integer.parseInt(sp[0]);
            }
            ins.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The result is always 0; the settings are read from option and live instead.
        return 0;
    }
    public void setSettings(){
        File file = new File(new ContextWrapper(context).getDir(filepath, Context.MODE_PRIVATE), filename);

        // option 0 with live false is written as "0;false".
        String content = option+";";

        if(live)
            content+="true";
        else
            content+="false";
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
