/*
 * Splits one packed meanings string on the literal separator "|_|" into plain meanings, an
 * example, and three JSON objects for definitions, details and synonyms. Each JSON part is parsed
 * in its own try, so a malformed part leaves only that field at its empty default. From the parsed
 * objects it also takes the first definition and builds a comma-joined synonym list.
 */
package renverel.banglakorean.model;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryDetails {

    public String example = "";
    public JSONObject def = new JSONObject();
    public JSONObject det = new JSONObject();
    public JSONObject syn = new JSONObject();

    public String single_def = "";
        public String syn_list = "";
    public String meanings;

    public DictionaryDetails(){}

    public DictionaryDetails(String meanings) {

        // The limit of -1 keeps trailing empty parts, but the string must still hold at least five
        // parts for the index reads below.
        String[] p = Pattern.compile("\\|_\\|").split(meanings, -1);
        this.meanings = p[0];

            this.example=p[1].replace("\\\\","");

            try {
                this.def = new JSONObject(p[2].replace("\\\\",""));
                // single_def is the first string under whichever key the iterator returns first.
                if (def.length() > 0)
                    this.single_def=def.getJSONArray(def.keys().next()).getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                this.det = new JSONObject(p[3].replace("\\\\",""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                this.syn = new JSONObject(p[4].replace("\\\\",""));


                Iterator<String> iter = syn.keys();
                int counter=0;
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONArray synonyms = syn.getJSONArray(key);
                    for (int i=0; i<synonyms.length(); i++) {
                        // The counter puts a comma before every synonym except the first, so
                        // {"n":["a","b"],"v":["c"]} gives "a,b,c", in key-iteration order.
                        if(counter!=0)syn_list+=",";
                        counter+=1;
                        syn_list+=synonyms.getString(i);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
