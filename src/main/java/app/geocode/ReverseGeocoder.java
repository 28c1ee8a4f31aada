/*
 * Looks up a street address for a location string by calling a reverse-geocoding web service over
 * HTTPS and reading the formatted address from its JSON reply. The single method builds the
 * request URL, reads the whole reply as UTF-8, and returns the address only when the reply's
 * status value is 0. A malformed URL, a read failure, an empty body or any other status makes it
 * return its input unchanged.
 */
package app.geocode;

import d.c.a.c.m;
import d.c.a.c.s;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ReverseGeocoder
{
	public static String reverseGeocode(String latlng)
	{
		// 组装参数
		String ak = "YOUR_BAIDU_API_KEY";
		// latlng is placed into the query string exactly as given, with no URL encoding, so it
		// must already be in the form the service expects.
		String query_str ="https://api.map.baidu.com/geocoder/v2/?ak="+ak+"&location="+latlng+"&output=json&pois=0" ;
		
		URL url;
		try
		{
			url = new URL(query_str);
			System.out.println(url);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			return latlng;
		}

		try
		{
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			StringBuilder builder = new StringBuilder("");
			String line;
			while ((line = reader.readLine()) != null)
			{
				builder.append(line.trim());
			}
			
			String jsonstr = builder.toString();
			//processing json string and obatain the exact address
            s parser=new s();
            
            if(jsonstr.length()>0)
            {
            	m val=parser.a(jsonstr);
            	String status=val.a("status").toString();
            	System.out.println("status="+status);
            	if(status.equals("0"))
            	{
            		m res= val.a("result");
            		String addr=res.a("formatted_address").toString();
            		addr=addr.replace("\"", "");
            		System.out.println("formatted_address="+addr);
            		return addr;
            	}
            }
               		
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();			
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return  latlng;
	}
}
