/*
 * Fetches a JSON array of version records over HTTP GET with Apache HttpClient, maps it to
 * instances with Gson, and picks one record by its refer value. parseURL is the only producer, and
 * the getters expose the chosen record, with getVersion converting its text to an int. When the
 * request fails or returns a status other than 200, the caller gets a record holding only the
 * constructor defaults.
 */
package com.raldanex.common;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionProperty {

	private String version;
	private String name;
	private String url;
	private String refer;
	private String platform;
	
	/**
	 * Gson calls this no-argument constructor before filling fields, so any key missing from a
	 * JSON element keeps the value set here.
	 */
	public VersionProperty(){
		platform = "XM";
		refer = "102";
		name = "";
		url = "";
		version ="";
	}
	
	/**
	 * Returns the element whose refer equals the argument, and if several match, the last one
	 * wins. Example: elements with refer 101 and 102 and an argument of 105 give the 102 element;
	 * with no 102 element either, a fresh default instance comes back.
	 */
	public static VersionProperty parseURL(String surl,String refer){
		VersionProperty vp = new VersionProperty();
		final StringBuilder builder = new StringBuilder();
        final HttpClient client = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(surl);

             try {
            	    HttpResponse httpResponse = client.execute(httpGet);
                    final StatusLine statusLine = httpResponse.getStatusLine();
                    final int statusCode = statusLine.getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
                            final HttpEntity entity = httpResponse.getEntity();
                            InputStream content = entity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                            String line;
                            // readLine strips line breaks, so the JSON text is rebuilt as one
                            // unbroken line, which Gson still parses.
                            while ((line = reader.readLine()) != null) {
                                    builder.append(line);
                            }
                            reader.close();
                            String jstr=builder.toString();
                            Gson gson = new Gson();
                            VersionProperty [] vps=gson.fromJson(jstr, VersionProperty[].class);
                            boolean found=false;
                            VersionProperty vpDefault = new VersionProperty();
                            for(int loop=0;loop<vps.length;loop++){
                            	 if(vps[loop].getRefer().equals(refer)){
                            		 found=true;
                            		 vp=vps[loop]; 
                            	 }else if(vps[loop].getRefer().equals("102")){
                            		 vpDefault=vps[loop]; 
                            	 }
                            }
                            // fall back to the default "102" entry when no matching refer is found
                            if(!found)
                            	vp=vpDefault;
                            
                    } else {
                            Log.e("JSON-", "Failed to download file");
                    }
            } catch (ClientProtocolException e) {
                    e.printStackTrace();
            } catch (IOException e) {
                    e.printStackTrace();
            } finally {
                    // Runs after success or after either caught exception, releasing the client's
                    // connections.
                    client.getConnectionManager().shutdown();
            }
             return vp;
	}
	
	public int getVersion(){
		  // Throws NumberFormatException when the stored text is not a decimal integer.
		  return  Integer.valueOf(version);
	}
	
	public String getName(){
		return name;
	}
	
	public String getUrl(){
		return url;
	}
	
	public String getRefer(){
		return refer;
	}
	
	public String getPlatform(){
		return platform;
	}
	
}
