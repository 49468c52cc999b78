/*
 * Puts a disk cache of JSON responses in front of HTTP GET requests. Each URL maps to a file in
 * RunnersApplication.dir named after the decimal string of url.hashCode(). readRemote downloads a
 * body and, when asked, writes it there through writeFileToDisk, and getLocalJson reads it back.
 * getStringJson chooses between cache and network, while getJsonUrl always downloads and pulls one
 * image URL out of the result.
 */
package com.solvivel.app.runners.parser;

import android.util.Log;

import com.solvivel.app.runners.application.RunnersApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	private static final String TAG = JsonHelper.class.getSimpleName();
	private static final boolean CACHE_ENABLED = true;
	
		
	public static String getStringJson(String url, boolean updateCache){
		
		String json = null;
		// With updateCache false, the cached copy is returned if its file exists, and the network
		// is used only when it does not. Both paths write any downloaded body to the cache. A
		// cached empty file counts as present and returns the empty string.
		if(!updateCache){
			/*
			 * Primero intenta traer del disco
			 */
			json = getLocalJson(url);

			if(json == null){
				/*
				 * no estaba en el disco
				 */
				json = readRemote(url, true);
				
			}
		}else{
			/*
			 * Fuerza el actualizar el cache
			 */
			json = readRemote(url, true);
		}
		
		return json;
	}
	
	public static String getJsonUrl(String searchUrl, boolean update) {
		String str = null;
		try {
			String result = readRemote(searchUrl, update);
			String cleanResult;
			if (result != null) {                
                // Removes every backslash before parsing, so an escaped slash such as a\/b becomes
                // a/b.
                cleanResult = result.replace("\\", "");  //Remove unwanted \ characters
				JSONArray array = new JSONArray(cleanResult);
				// An empty array, or a first element without "jpg", throws JSONException, which is
				// caught below, and null is returned.
				JSONObject object = array.getJSONObject(0);
				
				str = object.getString("jpg");
			}
		} catch (JSONException e) {
			e.printStackTrace();            
		}
		return str;
	}
	
	private static String readRemote(String url, boolean cachear) {
		
		String resultString = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
	    HttpResponse response;
	    InputStream is = null;
		
		try {
			response = httpclient.execute(httpget);
	    	
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status other than 200 returns null without caching; the finally block still
            // closes the stream and shuts down the client.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                
 				// All bytes are collected before decoding, so multi-byte UTF-8 characters are
 				// never split.
 				List<Byte> byteList = new LinkedList<Byte>();
 				int ch;
 				while ((ch = is.read()) != -1) {
 					byteList.add((byte) ch);
 				}
 				byte[] bytes = new byte[byteList.size()];
 				int i = 0;
 				for (Byte b : byteList) {
 					bytes[i++] = b;
 				}
 				resultString = new String(bytes, "UTF-8");
				
 				if (cachear) {
 					writeFileToDisk(resultString, url);
 				}

            } else {
                Log.w(TAG, "Error Status Code -> " + statusCode);
                return null;
            }
	    	
	    } catch (Exception e) {
            // An exception during the download leaves resultString null, so the caller gets null.
            httpget.abort();
            Log.e(TAG, "readRemote", e);
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException e) { Log.e(TAG, "readRemote", e); }
            }
            httpclient.getConnectionManager().shutdown();
        }

		return resultString;
	}
	
	private static String getLocalJson(String url) {
		FileInputStream fis = null;
        InputStreamReader isr = null;
        char[] inputBuffer = new char[1024];
        StringBuffer sb = new StringBuffer();
        
        // Uses the same naming rule as writeFileToDisk. URLs with equal hash codes share one file,
        // and a negative hash gives a name such as -123.
        String name = Integer.toString(url.hashCode());
        
        File my_file = new File(RunnersApplication.dir, name);
        if (my_file.exists()) {
            try {
                fis = new FileInputStream(my_file);
                isr = new InputStreamReader(fis);

                int read;
                while((read = isr.read(inputBuffer)) > 0 ){
                	sb.append(inputBuffer, 0, read);
                }
                fis.close();
                isr.close();
                // Returns the contents on success; null comes back only when the file is missing
                // or reading it failed.
                return sb.toString();
            } catch (FileNotFoundException e) { Log.e(TAG, "readFromFile", e);
            } catch (IOException e) { Log.e(TAG, "readFromFile", e);
            } finally {
                if (fis != null) {
                    try { fis.close(); } catch (IOException e) { Log.e(TAG, "readFromFile", e); }
                }
            }
        }
        
        return null;
	}

    private static void writeFileToDisk(String jsonString, String url) {
        FileWriter mFileWriter = null;
        File root = new File(RunnersApplication.dir);
        // Creates the cache directory on the first write. The file is then replaced rather than
        // appended to, because FileWriter truncates it when opened.
        if ((root.exists()) || (root.mkdirs())) {
            final String mFilename = Integer.toString(url.hashCode());
            File file = new File(root.toString(), mFilename);
            try {
                mFileWriter = new FileWriter(file);
                mFileWriter.append(jsonString);
            } catch (Exception e) {
                Log.e(TAG, "Failed to write file", e);
            } finally {
                if (mFileWriter != null) {
                    try {
                        mFileWriter.flush();
                        mFileWriter.close();
                    } catch (IOException e) {
                        Log.w(TAG, "Error closing file.");
                    }
                }
            }
        } else {
            Log.e(TAG, "Problem creating cache folder");
        }
    }
}
