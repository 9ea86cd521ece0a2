/*
 * Describes one anchor read from XML by the static parse method, which walks child tags up to the
 * closing anchor tag and fills the string fields. A perm tag goes through setPerm so the text and
 * its int value stay paired. The bitmaps, display bytes and selection flag do not come from the
 * XML; callers set them directly or through setMainBitmap and setSelect.
 */
package com.iflytek.http.protocol.queryanchorlist;

import android.graphics.Bitmap;

import com.iflytek.xml.XmlValueReader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class QueryAnchorListResult$AnchorItem implements Serializable
{
	/**
	 * Integer form of mPerm, kept in step by setPerm; it is 0 before setPerm runs and whenever
	 * mPerm is not a plain integer.
	 */
	private int mIntPerm = 0;
    private static final long serialVersionUID = 1L;
    public String mId;
    public String mName;
    public String mSex;
    public String mAge;
    public String mLanguage;
    public String mSpecialty;
    public String mPicUrl;
    public String mSpeakingPicUrl;
    public String mMainPicUrl;
    public Bitmap mMainBitmap; //主体图片
    public Bitmap mBitmap;
    public byte[] mDisplayData;
    public String mAudioUrl;
    private String mPerm;
    
    public boolean mIsSelected = false;    
    
    public QueryAnchorListResult$AnchorItem(){
    	
    }
    
    /**
     * Starts at the parser's current event and moves forward; tag names match in any case and
     * unknown tags are skipped. It returns at the first END_TAG named anchor, so a list parser can
     * call it once per anchor element, or at END_DOCUMENT with whatever was read by then. A
     * repeated tag overwrites the earlier value.
     */
    public static final QueryAnchorListResult$AnchorItem parse(XmlPullParser xpp) throws IOException, XmlPullParserException
    {
        int eventType = xpp.getEventType();
        QueryAnchorListResult$AnchorItem result = new QueryAnchorListResult$AnchorItem();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // getName is null for text and other non-tag events, so those are passed over and only
            // advance the parser.
            String tag = xpp.getName();

            if (tag != null) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("id".equalsIgnoreCase(tag)) {
                        result.mId = XmlValueReader.readValue(xpp, tag);
                    } else if ("name".equalsIgnoreCase(tag)) {
                        result.mName = XmlValueReader.readValue(xpp, tag);
                    } else if ("sex".equalsIgnoreCase(tag)) {
                        result.mSex = XmlValueReader.readValue(xpp, tag);
                    } else if ("age".equalsIgnoreCase(tag)) {
                        result.mAge = XmlValueReader.readValue(xpp, tag);
                    } else if ("language".equalsIgnoreCase(tag)) {
                        result.mLanguage = XmlValueReader.readValue(xpp, tag);
                    }else if ("specialty".equalsIgnoreCase(tag)) {
                        result.mSpecialty= XmlValueReader.readValue(xpp, tag);
                    }else if ("picurl".equalsIgnoreCase(tag)) {
                        result.mPicUrl= XmlValueReader.readValue(xpp, tag);
                    }else if ("speakpicurl".equalsIgnoreCase(tag)) {
                        result.mSpeakingPicUrl= XmlValueReader.readValue(xpp, tag);
                    }else if ("mainpicurl".equalsIgnoreCase(tag)) {
                        result.mMainPicUrl= XmlValueReader.readValue(xpp, tag);
                    }else if ("audiourl".equalsIgnoreCase(tag)) {
                        result.mAudioUrl = XmlValueReader.readValue(xpp, tag);
                    }else if ("perm".equalsIgnoreCase(tag)) {
                        result.setPerm(XmlValueReader.readValue(xpp, tag));
                    }
                } else if (eventType == XmlPullParser.END_TAG && "anchor".equalsIgnoreCase(tag)) {
                    return result;
                }
            }

            eventType = xpp.next();
        }

        return result;
    }
    
    public final int getIntPerm(){
    	return mIntPerm;
    }
    
    public final Bitmap getMainBitmap(){
    	return mMainBitmap;
    }
    
    
    public final String getPerm(){
    	// Null, empty or whitespace-only perm returns "", so callers never get null; any other
    	// value comes back untrimmed, for example " 2 " stays " 2 ".
    	return null != mPerm && !mPerm.trim().equals("") ? mPerm : "";
    }
    
    public final String getPicUrl(){
    	return null != mPicUrl && !mPicUrl.trim().equals("") ? mPicUrl : "";
    }
    
    public final boolean getSelected(){
    	return mIsSelected;
    }
    
    public final String getSpeakingPicUrl(){
    	return null != mSpeakingPicUrl && !mSpeakingPicUrl.trim().equals("") ? mSpeakingPicUrl : "";
    }
    
    /**
     * Compares by id only: false when the argument is null or this item has no id, otherwise
     * String.equals on the two ids, so an argument with a null id also gives false.
     */
    public final boolean isTheSame(QueryAnchorListResult$AnchorItem anchorItem){
    	if(null == anchorItem){
    		return false;
    	}
    	if(null == mId){
    		return false;
    	}
    	return mId.equals(anchorItem.mId);
    }
    
    public final void setMainBitmap(Bitmap bitmap){
    	mMainBitmap = bitmap;
    }
    
    /**
     * A null perm becomes "0". A value that is not a plain integer is kept in mPerm
     * and gives an int perm of 0.
     */
    public final void setPerm(String perm){
    	mPerm = perm;
    	if(null == mPerm){
    		mPerm = "0";
    	}
    	try {
    		// Integer.parseInt does not trim, so " 2 " throws and gives an int perm of 0 while
    		// mPerm keeps " 2 ".
    		mIntPerm = Integer.parseInt(mPerm);
    	} catch (NumberFormatException e) {
    		mIntPerm = 0;
    	}
    }
    
    public final void setSelect(boolean isSelect){
    	mIsSelected = isSelect;
    }
}
