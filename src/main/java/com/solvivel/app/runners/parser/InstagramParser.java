/*
 * Downloads Instagram-style JSON pages through JSONMapper and maps each entry of "data" into an
 * InstagramObject with thumbnail, link, tags and standard-resolution image URL. getData also
 * stores the page's "pagination.next_url" in the public nextUrl field, which every call
 * overwrites. A caller pages by passing nextUrl back into getData after each call. getTagCount
 * reads a separate response and returns its "data.media_count".
 */
package com.solvivel.app.runners.parser;

import android.util.Log;

import com.solvivel.app.runners.entities.InstagramObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramParser {
	
	private static final String TAG = "InstagramParser";
	public String nextUrl;
	
	public List<InstagramObject> getData(String url) {
		 List<InstagramObject> innerData = null;
		 // A null or empty url returns null without any request, and so does a null parsed object.
		 // A JSON or IO failure partway through the loop returns the entries parsed so far.
		 if(url != null && !url.isEmpty()){
			 try{
				 
				 innerData = new ArrayList<InstagramObject>();	
				 JSONObject jObject = JSONMapper.getJSONfromURL(url);
				 
				 if(jObject == null){
					 return null;
				 }
				 
				 // Optional: when pagination or next_url is absent, nextUrl stays null and the
				 // next page reads nothing.
				 nextUrl = null;
				 try{
					 nextUrl = jObject.getJSONObject("pagination").getString("next_url");	 
				 }catch (Exception e) {
				 }
				 
				 
				 JSONArray ja = jObject.getJSONArray("data");

				 for(int i=0;i<ja.length();i++){
					 JSONObject object = ja.getJSONObject(i);
					 String link = object.getString("link");
					 String thumbnail = object.getJSONObject("images").getJSONObject("thumbnail").getString("url");
					 String standar = object.getJSONObject("images").getJSONObject("standard_resolution").getString("url");
					 
					 List<String> tags = parseTags(object.getJSONArray("tags"));
					 InstagramObject inst = new InstagramObject(thumbnail, link,tags, standar);
					 innerData.add(inst);
				 }
			 }catch(ClientProtocolException e){
					Log.d(TAG, "Unable to download json");
					Log.d(TAG, e.getMessage());
			 }catch(IOException e){
					Log.d(TAG, e.getMessage());
					e.printStackTrace();
					Log.d(TAG, "Unable to download json");
			} catch (JSONException e) {
				Log.d(TAG, e.getMessage());
				e.printStackTrace();
			}
		 }
		 return innerData;
	}

	public int getTagCount(String url) {
		int tagsCount = 0;
		if(url != null && !url.isEmpty()){
			try {

				JSONObject json = JSONMapper.getJSONfromURL(url);
				// If the download or parse yields null, the NullPointerException here is caught
				// below and 0 is returned.
				json = json.getJSONObject("data");
				tagsCount = json.getInt("media_count");
				Log.d(TAG, "Media Count: " + tagsCount);			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tagsCount;
	}

	
	private List<String> parseTags(JSONArray json) {
		List<String> tags = new ArrayList<String>();		
		// A tag that cannot be read is logged and skipped, so the list can be shorter than the
		// array.
		for(int i=0; i < json.length(); i++){
			try {
				tags.add(json.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tags;
	}
}
