/*
 * Reads a text file from the app's assets by joining its lines with the line breaks removed, so
 * "a\nb" becomes "ab"; any failure while opening or reading returns an empty string.
 */
package com.quanotix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GetAssets {
	
	public static String getFromAssets(String fileName,Context context){ 
        try { 
            InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) ); 
            BufferedReader bufReader = new BufferedReader(inputReader); 
            String line=""; 
            String Result="";
            
            while((line = bufReader.readLine()) != null) 
                Result += line; 
            bufReader.close();
            return Result;
           
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
		return "";
    }
}
