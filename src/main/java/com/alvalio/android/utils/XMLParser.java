/*
 * Fetches XML either over HTTP or from the app's assets and turns it into app objects: a login
 * result, story lists, story text, a shuffled question list, consultation entries, a result code
 * and category entries. Every URL-based method opens a connection with 10-second timeouts, parses
 * the response into a DOM, writes that DOM back out as a string, and feeds the string's UTF-8
 * bytes to a KXmlParser pull loop. Each pull loop resets its accumulator variables at a record's
 * opening tag, fills them from child element text, and builds an object at a closing tag.
 * Pull-parser errors print a short marker and return whatever was gathered so far. Asset questions
 * are reordered by randomSort, which draws indexes from rand and its shared Random.
 */
package com.alvalio.android.utils;

import android.content.Context;
import android.util.Log;

import com.alvalio.android.object.FunStory;
import com.alvalio.android.object.Question;
import com.alvalio.android.object.QuestionPT;
import com.alvalio.android.object.TuVan;
import com.alvalio.android.user.LoginResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.kxml2.io.KXmlParser;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser {

	/**
	 * Created by the first call to rand and reused by every later call, so all shuffles draw from
	 * one generator.
	 */
	private static Random random=null;
	
	
	/**
	 * Returns the fields of the last signin record in the response, or the defaults below if none
	 * is closed before the document ends or a parse error stops the loop.
	 */
	public static LoginResult getLoginResult(String urlString) throws Exception{
		// Defaults of empty message, return code -1 and user id 0 are what the caller sees when no
		// signin end tag is reached.
		LoginResult rlt = new LoginResult("",-1,0);
		InputStreamReader is=null;
		try {
        URL myURL = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
        conn.setConnectTimeout(10000); //set timeout to 10 seconds
        conn.setReadTimeout(10000);
        
        DocumentBuilder dBuilder =
        DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Only UnsupportedEncodingException is caught around this block, so a bad URL, a network
        // failure, a timeout or a DOM parse error leaves the method through its throws clause
        // instead of returning the default result.
        Document doc = dBuilder.parse(conn.getInputStream());
        //Get XML
        DOMSource domSource = new DOMSource(doc);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        
        // The DOM is serialized back to text so the pull parser below reads one UTF-8 string,
        // built from the parsed document rather than from the raw server bytes.
        transformer.transform(domSource, result);
        
        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
        is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        KXmlParser parser = new KXmlParser();
        try {
        	int iCount=0;
			parser.setInput(is);
			// nextTag moves onto the root start tag, so the loop below starts after it and never
			// sees the root as a START_TAG; if the root is signin, the initial values above act as
			// its reset.
			parser.nextTag();
			String message="";
			int returncode = -1;
			int userid = 0;
			// nextText leaves the parser on the child's END_TAG, and the next call to next() steps
			// past it, so only record-level end tags reach the END_TAG branch.
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			String tagName = parser.getName();
		        			if ("signin".equals(tagName)){
		        				message="";
		        				userid=0;
		        				returncode=-1;
		        			}
		        			else if ("returncode".equals(tagName)) 
			        		{
			        			// Integer.valueOf throws NumberFormatException on non-numeric or
			        			// whitespace-padded text, and that exception is not caught here,
			        			// so it escapes to the caller.
			        			returncode=Integer.valueOf(parser.nextText()).intValue(); 
			        		}
		        			else if ("message".equals(tagName)) 
			        		{
			        			message=parser.nextText().trim(); 
			        		}
		        			else if ("userid".equals(tagName)) 
			        			{
			        				userid=Integer.valueOf(parser.nextText()).intValue(); 
			        			}
			        	}
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		if ("signin".equals(tagName)){
			        		// Each closing signin replaces rlt, so with two signin records the
			        		// second one's values are returned.
			        		rlt = new LoginResult(message,returncode,userid);
			        		Log.w("LoginResult",iCount+": "+message+" "+returncode+" "+userid);
		        			iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			// After a pull-parser error the method still returns rlt, holding either the defaults
			// or the last completed signin.
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return rlt;
}
	
	/**
	 * Builds one FunStory per closing thamkin tag from the most recent id, title and url values;
	 * the values are cleared at each opening data tag.
	 */
	public static ArrayList<FunStory> getFunStoryList(String urlString) throws Exception{
		ArrayList<FunStory> qList = new ArrayList<FunStory>();
		InputStreamReader is=null;
		try {
	        URL myURL = new URL(urlString);
	        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
	        conn.setConnectTimeout(10000); //set timeout to 10 seconds
	        conn.setReadTimeout(10000);
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder =
	        dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(conn.getInputStream());
	        //Get XML
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        
	        transformer.transform(domSource, result);
	        
	        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
            is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			int iCount=0;
			parser.setInput(is);
			parser.nextTag();			
			String title="";
			String content ="";
			String img = "";
			int id=0;
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			if ("data".equals(tagName)){
		        				title="";
		        				id=0;
		        				img="";
		        				content="";
		        			}
		        			else if ("id".equals(tagName)) 
			        		{
		        				// The id text is not trimmed, so surrounding whitespace makes
		        				// Integer.valueOf throw NumberFormatException, which escapes to
		        				// the caller.
		        				id=Integer.valueOf(parser.nextText()); 
			        		}

		        			else if ("title".equals(tagName)) 
			        		{
		        				title=parser.nextText().trim(); 
			        		}
		        			else if ("url".equals(tagName)) 
			        		{
		        				img=parser.nextText().trim(); 
		        				// Both replacements act on every occurrence anywhere in the
		        				// string, for example "img/vre/a.gif" becomes "img/android/a.png".
		        				img=img.replace("vre", "android");
		        				img=img.replace("gif", "png");
			        		}		  
		        			
			        	}
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		// A record is emitted at the thamkin end tag, not at the data end tag
			        		// where the fields were reset.
			        		if ("thamkin".equals(tagName)){
			        			FunStory s = new FunStory(id,title,content,img);
			        		qList.add(s);
			        		Log.w("XMLDebug",iCount+": "+title+" "+content+" "+img+"  "+id);
		        			iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return qList;	
	}
	
	/**
	 * Returns the trimmed text of the last content element in the response, or an empty string if
	 * there is none or parsing stops first.
	 */
	public static String getStoryContent(String urlString) throws Exception{
		String ct="";
		InputStreamReader is=null;
		try {
	        URL myURL = new URL(urlString);
	        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
	        conn.setConnectTimeout(10000); //set timeout to 10 seconds
	        conn.setReadTimeout(10000);
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder =
	        dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(conn.getInputStream());
	        //Get XML
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();	        
	        transformer.transform(domSource, result);	        
	        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
            is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			parser.setInput(is);
			parser.nextTag();			

			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			if ("body".equals(tagName)){
		        			
		        			}
		        			else if ("content".equals(tagName)) 
			        		{
		        				// A later content element overwrites an earlier one, so only the
		        				// final one is returned.
		        				ct=parser.nextText().trim(); 
		        				Log.w("XMLDebug",ct);
			        		}		  
		        			
			        	}
			        	else if(parser.getEventType() == parser.END_TAG){
			        		
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return ct;	
	}
	
	/**
	 * Reads a question bank from an asset file and returns its entries in random order; each
	 * closing data tag adds one Question built from the current field values.
	 */
	public static ArrayList<Question> getQList(String filePath, Context ctx) throws Exception{
		ArrayList<Question> qList = new ArrayList<Question>();
		InputStreamReader is=null;
		try {
				// An IOException from opening a missing asset is not caught by this block and
				// leaves the method.
				InputStream in=ctx.getAssets().open(filePath);
				is = new InputStreamReader(in,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			int iCount=0;
			parser.setInput(is);
			parser.nextTag();			
			// If the root is not datas, require throws XmlPullParserException, which is caught
			// below, and an empty shuffled list is returned.
			parser.require(XmlPullParser.START_TAG, null, "datas");
			String ques="";
			String da1 ="";
			String da2 = "";
			String da3 = "";
			String da4 = "";
			String lygiai = "";
			int da=0;
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			// Clearing every field at each opening data tag stops a question that
		        			// lacks an element from inheriting the previous question's value.
		        			if ("data".equals(tagName)){
		        				ques="";
		        				da1="";
		        				da2="";
		        				da3="";
		        				da4="";
		        				da=0;
		        				lygiai="";
		        			}
		        			else if ("cauhoi".equals(tagName)) 
			        		{
		        				ques=parser.nextText().trim(); 
			        		}
		        			else if ("da1".equals(tagName)) 
			        		{
		        				da1=parser.nextText().trim(); 
			        		}
		        			else if ("da2".equals(tagName)) 
			        		{
		        				da2=parser.nextText().trim(); 
			        		}
		        			else if ("da3".equals(tagName)) 
			        		{
		        				da3=parser.nextText().trim(); 
			        		}
		        			else if ("da4".equals(tagName)) 
			        		{
		        				da4=parser.nextText().trim(); 
			        		}
		        			else if ("da".equals(tagName)) 
			        		{
		        				// The answer index is trimmed before parseInt; non-numeric text
		        				// throws NumberFormatException, which is not caught here.
		        				da=Integer.parseInt(parser.nextText().trim()); 
			        		}
		        			else if ("lygiai".equals(tagName)) 
			        		{
		        				lygiai=parser.nextText().trim(); 
			        		}
			        	}			        	
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		// The question is built at its own end tag, so fields that appear
			        		// after it belong to the next record.
			        		if ("data".equals(tagName)){
			        		Question s = new Question(ques,da1,da2,da3,da4,da,lygiai);
			        		qList.add(s);
		        			Log.w("XMLDebug",iCount+": "+ques+"\n "+da1+"\n "+da2+"\n "+da3+"\n "+da4+"\n "+da+"\n "+lygiai);
			        		iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        is.close();
        // The returned list is a new list in random order, and every Question in it has isUsed set
        // to true by randomSort.
        return randomSort(qList);	
	}
	
	
	/**
	 * Reads FunStory records from an asset file whose root must be datas, emitting one per closing
	 * data tag, in file order.
	 */
	public static ArrayList<FunStory> getStoryList(String filePath, Context ctx) throws Exception{
		ArrayList<FunStory> qList = new ArrayList<FunStory>();
		InputStreamReader is=null;
		try {
				InputStream in=ctx.getAssets().open(filePath);
				is = new InputStreamReader(in,"UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			int iCount=0;
			parser.setInput(is);
			parser.nextTag();			
			parser.require(XmlPullParser.START_TAG, null, "datas");
			String name="";
			String content ="";			
			String img = "";
			int id = 0;
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			// id is not cleared here, so a data record without an id element takes
		        			// the id of the record before it, or 0 for the first.
		        			if ("data".equals(tagName)){
		        				
		        				name="";
		        				content="";
		        				img="";
		        			}
		        			else if ("name".equals(tagName)) 
			        		{
		        				name=parser.nextText().trim(); 
			        		}
		        			else if ("id".equals(tagName)) 
			        		{
		        				id=Integer.parseInt(parser.nextText().trim()); 
			        		}
		        			else if ("content".equals(tagName)) 
			        		{
		        				content=parser.nextText().trim(); 
			        		}
		        			else if ("img".equals(tagName)) 
			        		{
		        				img=parser.nextText().trim(); 
			        		}
			        	}			        	
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		if ("data".equals(tagName)){
			        			FunStory s = new FunStory(id,name,content,img);
			        		qList.add(s);
		        			Log.w("XMLDebug",iCount+": "+name+"\n "+content+"\n "+img+"\n ");
			        		iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        is.close();
        return qList;	
	}
	
	// Shuffles the questions by repeatedly picking a random entry not yet marked as used
	public static ArrayList<Question> randomSort(ArrayList<Question> list){
		ArrayList<Question> newList = new ArrayList<Question>();
		// Each pass picks a random index, redrawing until it lands on an entry not yet flagged, so
		// every entry is taken exactly once when all start unflagged; if any entry already has
		// isUsed set, too few unflagged entries remain and the redraw loop never ends.
		for (int i = 0;i<list.size();i++){
			// For a list of 5, rand(0, 4) yields 0 to 4; once 4 entries are flagged, redraws
			// continue until the single remaining index comes up.
			int temp = rand(0, list.size()-1);
			while(list.get(temp).isUsed){
				temp = rand(0, list.size()-1);
			}
			list.get(temp).isUsed=true;
			newList.add(list.get(temp));
		}
		return newList;
	}
	
	public static int rand(int start, int end) // Tra ve so nguyen tu star den end
	{
		    if(random==null) random=new Random();
		    // end - start + 1 is the count of integers in the inclusive range; for start 0 and end
		    // 4 it is 5.
		    int range = Math.abs ( end - start + 1 ) ;
		    // nextDouble is in [0, 1), so the truncated product lies in 0 to range - 1; for
		    // example 5 * 0.73 = 3.65 truncates to 3, and rand returns 0 + 3 = 3.
		    long fraction = (long) (range * random.nextDouble());
		    return (int) (start + fraction);
	}
	
	/**
	 * Builds one TuVan per closing question tag from the current id, username and content; the
	 * root element must be questions, otherwise an empty list is returned.
	 */
	public static ArrayList<TuVan> getTuVanList(String urlString) throws Exception{
		ArrayList<TuVan> qList = new ArrayList<TuVan>();
		InputStreamReader is=null;
		try {
	        URL myURL = new URL(urlString);
	        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
	        conn.setConnectTimeout(10000); //set timeout to 10 seconds
	        conn.setReadTimeout(10000);
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder =
	        dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(conn.getInputStream());
	        //Get XML
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        
	        transformer.transform(domSource, result);
	        
	        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
            is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			int iCount=0;
			parser.setInput(is);
			parser.nextTag();			
			// A root other than questions throws XmlPullParserException here, which is caught
			// below, leaving the list empty.
			parser.require(XmlPullParser.START_TAG, null, "questions");					
			String username="";
			String content ="";
			int id=0;	
			
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			if ("question".equals(tagName)){
		        				username="";
		        				id=0;
		        				content="";
		        			}
		        			else if ("id".equals(tagName)) 
			        		{
		        				id=Integer.parseInt(parser.nextText().trim()); 
			        		}
		        			else if ("username".equals(tagName)) 
			        		{
		        				username=parser.nextText().trim(); 
			        		}
		        			else if ("content".equals(tagName)) 
			        		{
		        				content=parser.nextText().trim(); 
		        				// nextText accepts only text, so a real br element inside content
		        				// would raise a parse error; this replacement acts on the escaped
		        				// form that the parser has already turned into the characters "<br
		        				// />", turning each into a newline.
		        				content =content.replace("<br />", "\n");
			        		}
			        	}			        	
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		// The entry is built with content first, then username, then id, in
			        		// the order the TuVan constructor takes them.
			        		if ("question".equals(tagName)){
			        		TuVan s = new TuVan(content,username,id);
			        		qList.add(s);
		        			Log.w("XMLDebug",iCount+": "+username+" "+" "+id);
			        		iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return qList;	
	}
	
	/**
	 * Reads a single number from the response: the value of the last result element, or 0 if none
	 * is read.
	 */
	public static int getResult(String urlString) throws Exception{
		int rs = 0;
		InputStreamReader is=null;
		try {
	        URL myURL = new URL(urlString);
	        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
	        conn.setConnectTimeout(10000); //set timeout to 10 seconds
	        conn.setReadTimeout(10000);
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder =
	        dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(conn.getInputStream());
	        //Get XML
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        
	        transformer.transform(domSource, result);
	        
	        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
            is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			parser.setInput(is);
			parser.nextTag();			
			parser.require(XmlPullParser.START_TAG, null, "questions");		

			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			if ("question".equals(tagName)){
		        				// Resetting at each question start means that if the last question
		        				// has no result element, 0 is returned even when an earlier
		        				// question had one.
		        				rs=0;
		        			}
		        			else if ("result".equals(tagName)) 
			        		{
		        				// A later result overwrites an earlier one; for results 3 then 7,
		        				// the method returns 7.
		        				rs=Integer.parseInt(parser.nextText().trim()); 
			        		}
			        	}			        	
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		if ("result".equals(tagName)){
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return rs;	
	}

/**
 * Builds one QuestionPT per closing thamkin tag from the latest title, content and id; the root
 * must be thamkins, otherwise an empty list is returned.
 */
public static ArrayList<QuestionPT> getCategoryList(String urlString) throws Exception{
		ArrayList<QuestionPT> qList = new ArrayList<QuestionPT>();
		InputStreamReader is=null;
		try {
	        URL myURL = new URL(urlString);
	        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
	        conn.setConnectTimeout(10000); //set timeout to 10 seconds
	        conn.setReadTimeout(10000);
	        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder =
	        dbFactory.newDocumentBuilder();
	        Document doc = dBuilder.parse(conn.getInputStream());
	        //Get XML
	        DOMSource domSource = new DOMSource(doc);
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        
	        transformer.transform(domSource, result);
	        
	        ByteArrayInputStream instr_ = new ByteArrayInputStream(writer.toString().getBytes("UTF-8"));
            is = new InputStreamReader(instr_, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		KXmlParser parser = new KXmlParser();
		
		try {
			int iCount=0;
			parser.setInput(is);
			parser.nextTag();			
			parser.require(XmlPullParser.START_TAG, null, "thamkins");					
			String ques="";
			String content ="";
			int id=0;	
			
			while (parser.next() != parser.END_DOCUMENT) {  
		        		if (parser.getEventType() == parser.START_TAG){
		        			
		        			String tagName = parser.getName();
		        			// Fields are cleared at each opening data tag but emitted at each
		        			// closing thamkin tag, so an emitted entry carries whatever was read
		        			// since the last data start.
		        			if ("data".equals(tagName)){
		        				ques="";
		        				content="";
		        				id=0;
		        			}
		        			else if ("title".equals(tagName)) 
			        		{
		        				ques=parser.nextText().trim(); 
			        		}
		        			else if ("content".equals(tagName)) 
			        		{
		        				content=parser.nextText().trim(); 
		        				// As with the consultation entries, each escaped "<br />" sequence
		        				// in the text becomes a newline.
		        				content =content.replace("<br />", "\n");
			        		}
		        			else if ("id".equals(tagName)) 
			        		{
		        				id=Integer.parseInt(parser.nextText().trim()); 
			        		}
			        	}			        	
			        	else if(parser.getEventType() == parser.END_TAG){
			        		String tagName = parser.getName();
			        		if ("thamkin".equals(tagName)){
			        		QuestionPT s = new QuestionPT(ques,content,id);
			        		qList.add(s);
		        			Log.w("XMLDebug",iCount+": "+ques+" "+" "+id);
			        		iCount++;
			        		}
			        	}     			        	
	    }	
       		}catch (XmlPullParserException e) {
			System.out.println("er1");
		} catch (IOException e) {
			System.out.println("er2");
		}  
        return qList;	
	}
}
