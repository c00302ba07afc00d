/*
 * Helpers for talking to the server over Apache HttpClient. server rewrites the scheme, host and
 * port of a URL when the cdgs.server system property is set. putPost sends form fields and returns
 * the body or an empty string, and putGet returns the body or null. Both requests block the
 * calling thread and create a new client on each call. The app field is only stored, by the
 * constructor and the setter.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 这个类主要是用来将将信息提交到服务器
 *
 */
public class HttpRequestUtil {
	
	   private Activity app;

		public Activity getApp() {
			return app;
		}

		public void setApp(Activity app) {
			this.app = app;
		}

		public HttpRequestUtil() {}

		/**
		 * 系统属性 cdgs.server(如 http://127.0.0.1:18088)设置时,把地址的 协议://主机:端口 换成它,否则原样返回
		 */
		public static String server(String url) {
			String server = System.getProperty("cdgs.server");
			if (server == null || server.length() == 0) {
				return url;
			}
			int path = url.indexOf('/', url.indexOf("://") + 3);
			// A URL with no path after the port gives the property value alone.
			return path < 0 ? server : server + url.substring(path);
		}
	    
	    public HttpRequestUtil(Activity app) {
			super();
			this.app = app;
		}

		/**
	     * 根据请求地址 利用一个post的请求方式之后返回的值
	     * 跟后台进行数据交互
	     */

	    public String putPost(String url,List<NameValuePair> param){
	      
	    	 HttpPost p=new HttpPost(url);
	         String value="";
	        try {
	         // The parameters are form-encoded as UTF-8. Any failure in encoding or in the request
	         // is printed and leaves value empty.
	         HttpEntity entity = new UrlEncodedFormEntity(param,
	                    "utf-8");
	            p.setEntity(entity);
	            HttpClient client = new DefaultHttpClient();
	            HttpResponse response = client.execute(p);
	            // Only status 200 fills value; any other status also returns the empty string, so
	            // an error and an empty body look the same to callers.
	            if (response.getStatusLine().getStatusCode() == 200) {
	           value = EntityUtils
	                        .toString(response.getEntity());
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return  value;
	    }
	    
	    
	    /**
	     * 发送GET请求，状态码为200时返回响应内容，否则返回null
	     */
	  public String putGet(String url){
			/**
			 * 首先设置一个连接时间
			 * 多长时间后还没有连接上就断开
			 */
			
			   HttpParams  httpparams=new BasicHttpParams();
			   /**
			    * 设置响应时间为 6秒钟，如果6秒钟之内无响应就断开链接
			    */
			      HttpConnectionParams.setConnectionTimeout(httpparams, 6000);
			      // Both the connect timeout and the socket read timeout are 6000 ms. Only putGet
			      // sets them; putPost uses the client defaults.
			      HttpConnectionParams.setSoTimeout(httpparams,6000);
			      HttpClient httpClient =new DefaultHttpClient(httpparams);
			      HttpGet httpGet=new HttpGet(url);
			      try {
			       HttpResponse response=httpClient.execute(httpGet);
			       Log.d("-test-", "m我进来了e"+response.getStatusLine().getStatusCode());
				      if (response.getStatusLine().getStatusCode()==200) {
				    	  Log.d("-test-", "m我进来了e");
					  StringBuilder buider=new StringBuilder();
					  // The body is decoded with the platform default charset. Lines are appended
					  // without their line breaks, so a multi-line body comes back joined into one
					  // line.
					  BufferedReader  bufferReader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					  String s=bufferReader.readLine();
					  while (s!=null) {
							buider.append(s);
							s=bufferReader.readLine();
						}
					     return buider.toString();
				    
				      }
					
				} catch (Exception e) {
				   e.printStackTrace();
					
				}
			      // Reached on any non-200 status or after any exception.
			      return null;
		}		 
}
