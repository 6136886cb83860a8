/*
 * Fetches examples and definitions for a search term from a web service and hands them to the two
 * list adapters. The constructor logs a Firebase "search" event, builds the request address and
 * starts the request task at once. The task sends the request off the main thread and, back on it,
 * splits the reply into an example list and a definition string. Without a network, both adapters
 * get a message instead and no request is made.
 */
package renverel.banglakorean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class loadFromInternet{
    String address;
    customExampleAdapter exampleAdapter;
    customDefinationAdapter definitionAdapter;
    ListView definitionView;
    ListView exampleView;
    public loadFromInternet(customDefinationAdapter definitionAdapter,customExampleAdapter exampleAdapter,String query, ListView definitionView, ListView exampleView){
        address="";
        this.exampleAdapter=exampleAdapter;
        this.definitionAdapter = definitionAdapter;
        this.definitionView=definitionView;
        this.exampleView=exampleView;
        // Only checks that some active network exists; util.isNetworkAvailable also requires it to
        // be connected.
        if(isNetworkConnected()){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
            Bundle params = new Bundle();
            params.putString("search_term", query);
            mFirebaseAnalytics.logEvent("search", params);


            try {
                // The query is URL-encoded so spaces and non-ASCII letters survive in the query
                // string, e.g. "ice cream" becomes "ice+cream".
                address = "http://dictionary-api.example/details.php?en="+ URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            new request().execute();
        }else{
            // Offline, each adapter is given a message in place of results.
            exampleAdapter.setData("['Need Internet Connection']");
            definitionAdapter.setEmpty("{'type':'cat','name':'Need Internet Connection'}");
        }
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) data_singleton.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    private class request extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // data starts as "[]", so an IOException in sendPOST still yields an empty array.
            // onPostExecute then fails to read index 0 and leaves both adapters unchanged.
            String data = "[]";
            try {
                data = sendPOST(address);
                if(data == null){
                    return "[]";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        private String sendPOST(String address) throws IOException, JSONException {

            StringBuffer response = null;
            URL obj = new URL(address);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            // A POST with no body, since the search term travels in the query string. The 5 second
            // limit covers only connecting, not reading.
            con.setRequestMethod("POST");
            con.setRequestProperty("User-Agent","");
            con.setConnectTimeout(5000);
            con.setDoOutput(true);

            int responseCode = con.getResponseCode();

            System.out.println("POST Response Code :: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) { //success
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                String inputLine;
                response = new StringBuffer();

                // Lines are appended without separators, so line breaks in the reply are dropped.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                con.disconnect();
            } else {
                con.disconnect();
                System.out.println("POST request not worked");
                // Any status other than 200 gives null, which doInBackground turns into "[]".
                return null;
            }
            return response.toString();
        }

        protected void onPostExecute(String result) {
            // result is a JSON array: [examples, definitions]
            try {
                // Expects a two-element array: index 0 holds the examples as a single-quoted list
                // string, and index 1 holds the definitions, passed on as is.
                JSONArray obj = new JSONArray(result);
                String example = obj.getString(0);
                String defination = obj.getString(1);
                // Turns each escaped \' back into a plain quote, then rewrites the list to JSON as
                // exampleAdapter does. E.g. ['it\'s'] becomes ["it's"].
                example = example.replaceAll("\\\\'", "'");
                example = example.replaceAll("','", "\",\"");
                example = example.replaceAll("\\['", "[\"");
                example = example.replaceAll("'\\]", "\"]");
                exampleAdapter.setData(example);

                definitionAdapter.setData(defination);




            }catch (Exception e){
            }
        }
    }
}
