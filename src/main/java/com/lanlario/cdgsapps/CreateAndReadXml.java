/*
 * Saves small pieces of app state as XML files and loads them back as maps or lists of maps: a
 * four-field user record, two single-value switch files, and lists of item or data records.
 * Writers stream elements with XmlSerializer into a file opened through the Activity, replacing
 * any earlier content. Readers parse the same file into a DOM and copy the text of known child
 * tags into maps. Each reader looks up the exact tag names its writer emits, so the two must
 * change together. The Activity must be set before any call; failures are only logged, and readers
 * then return null.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class CreateAndReadXml {
	/**
	 * Context for every file open; the no-argument constructor leaves it null, so setApp must run
	 * before any read or write, or the call fails inside its try and is only logged.
	 */
	private Activity app;
	public HashMap<String, Object> map = null;

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public CreateAndReadXml() {

	}

	public CreateAndReadXml(Activity app) {
		this.app = app;
	}

	/************************************************************************************************************************************************************
	 * 创建登录状态信息xml
	 */
	public void createLoginState(String nsrdzh, String jihuoma, String nsrsbh,String Nsrmc) {

		// Writes status/user with one child each for nsrsbh, nsrdzh, jihuoma and Nsrmc;
		// readUserStatus finds them by tag name, so order does not matter to it, but the tag names
		// are case-sensitive.
		try {
			FileOutputStream fileput = app.openFileOutput("userstatu.xml",
					app.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileput, "UTF-8");// 编码
			// Standalone document; no namespace is used for any tag, hence the null first argument
			// of every startTag and endTag.
			serializer.startDocument(null, true);
			// 根元素
			serializer.startTag(null, "status");

			// 子元素
			serializer.startTag(null, "user");
			// 当前用户纳税人识别号
			serializer.startTag(null, "nsrsbh");
			// // 设置元素内容
			serializer.text(nsrsbh);
			// // 结束元素
			serializer.endTag(null, "nsrsbh");
			// 当前用户登录名称
			serializer.startTag(null, "nsrdzh");
			// // 设置元素内容
			serializer.text(nsrdzh);
			// // 结束元素
			serializer.endTag(null, "nsrdzh");
			// 当前用户激活码
			serializer.startTag(null, "jihuoma");
			// // 设置元素内容
			serializer.text(jihuoma);
			// // 结束元素
			serializer.endTag(null, "jihuoma");
			
			//用户名称Nsrmc
			serializer.startTag(null, "Nsrmc");
			// // 设置元素内容
			serializer.text(Nsrmc);
			// // 结束元素
			serializer.endTag(null, "Nsrmc");

			// 结束元素
			serializer.endTag(null, "user");

			// 结束元素
			serializer.endTag(null, "status");

			// 结束文档
			serializer.endDocument();
			// Output is flushed before the stream is closed so the serializer's buffered text
			// reaches the file.
			serializer.flush();
			// 关闭输出流
			fileput.close();

		} catch (Exception e) {
			// Errors, including a null app, are printed and logged only; the caller gets no signal
			// and the file may be left partly written.
			e.printStackTrace();
			Log.d("-test-", "创建xml文件失败");

		}
	}
	
	/**
	 * Writes the single value zt as swtch/status/allkg, replacing the file each time.
	 */
	public void createSwitchGzts(String zt) {

		try {
			FileOutputStream fileput = app.openFileOutput("swtchgzts.xml",
					app.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileput, "UTF-8");// 编码
			serializer.startDocument(null, true);
			// 根元素
			serializer.startTag(null, "swtch");

			// 子元素
			serializer.startTag(null, "status");
			// 开关状态
			serializer.startTag(null, "allkg");
			// // 设置元素内容
			serializer.text(zt);
			// // 结束元素
			serializer.endTag(null, "allkg");
			// 结束元素
			serializer.endTag(null, "status");

			// 结束元素
			serializer.endTag(null, "swtch");
			// 结束文档
			serializer.endDocument();
			serializer.flush();
			// 关闭输出流
			fileput.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("-test-", "创建xml文件失败");

		}
	}
	/**
	 * Returns a map whose only key is allkg, e.g. {allkg=1} after createSwitchGzts("1"); with
	 * several status elements the last one wins because each put overwrites the same key. A
	 * missing allkg tag or empty allkg text throws and yields null, so storing an empty string
	 * reads back as null, while a root with no status element yields an empty map.
	 */
	public HashMap<String, String> readtsGzts() {
		HashMap<String, String> map = new HashMap<String, String>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {
			// 得到swtchgzts.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();
			// openFileInput throws when the file has not been created yet, so the method returns
			// null until createSwitchGzts has run once.
			Document doc = db.parse(app.openFileInput("swtchgzts.xml"));

			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("status");

			for (int i = 0; i < menu.getLength(); i++) {

				// 得到status元素

				Element items = (Element) menu.item(i);
				// 得到allkg元素

				Element allkg = (Element) items.getElementsByTagName("allkg").item(0);
		
				// 存放数据
			
				map.put("allkg", allkg.getFirstChild().getNodeValue());
				
			}
			// 返回存放的数据
			return map;
		} catch (Exception e) {
			e.printStackTrace();

			Log.d("-test-", "xml解析失败");

		}
		return null;
	}
	/**
	 * 
	 * 创建消息通知开关xml
	 * 
	 */
	
	public void createSwitchFxts(String zt) {

		// Same swtch/status/allkg layout as createSwitchGzts, in its own file so the two values
		// are stored independently.
		try {
			FileOutputStream fileput = app.openFileOutput("swtchfxts.xml",
					app.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileput, "UTF-8");// 编码
			serializer.startDocument(null, true);
			// 根元素
			serializer.startTag(null, "swtch");

			// 子元素
			serializer.startTag(null, "status");
			// 开关状态
			serializer.startTag(null, "allkg");
			// // 设置元素内容
			serializer.text(zt);
			// // 结束元素
			serializer.endTag(null, "allkg");
			// 结束元素
			serializer.endTag(null, "status");

			// 结束元素
			serializer.endTag(null, "swtch");
			// 结束文档
			serializer.endDocument();
			serializer.flush();
			// 关闭输出流
			fileput.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("-test-", "创建xml文件失败");

		}
	}
	/**
	 * Same lookup and same null and empty-map cases as readtsGzts, against swtchfxts.xml.
	 */
	public HashMap<String, String> readtsFxts() {
		HashMap<String, String> map = new HashMap<String, String>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {
			// 得到swtchfxts.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();
			Document doc = db.parse(app.openFileInput("swtchfxts.xml"));

			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("status");

			for (int i = 0; i < menu.getLength(); i++) {

				// 得到status元素

				Element items = (Element) menu.item(i);
				// 得到allkg元素

				Element allkg = (Element) items.getElementsByTagName("allkg").item(0);
		
				// 存放数据
			
				map.put("allkg", allkg.getFirstChild().getNodeValue());
				
			}
			// 返回存放的数据
			return map;
		} catch (Exception e) {
			e.printStackTrace();

			Log.d("-test-", "xml解析失败");

		}
		return null;
	}
	/**
	 * 功能描述 解析登录状态xml
	 * 
	 * @return
	 */
	public HashMap<String, String> readUserStatus() {
		// Collects the four user fields into one map; every user element writes the same keys, so
		// the last one wins. An empty field, such as an empty string passed to createLoginState,
		// leaves its element without a text node, and the resulting exception makes the whole
		// method return null.
		HashMap<String, String> map = new HashMap<String, String>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {
			// 得到userstatu.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();
			Document doc = db.parse(app.openFileInput("userstatu.xml"));

			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("user");

			for (int i = 0; i < menu.getLength(); i++) {

				// 得到user元素
				Element items = (Element) menu.item(i);
				// 得到用户信息元素
				Element mz = (Element) items.getElementsByTagName("nsrdzh").item(
						0);
				Element js = (Element) items
						.getElementsByTagName("jihuoma").item(0);
				Element sb = (Element) items.getElementsByTagName("nsrsbh")
						.item(0);
				
				Element mc = (Element) items.getElementsByTagName("Nsrmc")
						.item(0);
				// 存放数据

				map.put("nsrdzh", mz.getFirstChild().getNodeValue());
				map.put("jihuoma", js.getFirstChild().getNodeValue());
				map.put("nsrsbh", sb.getFirstChild().getNodeValue());
				// The key is lower-case nsrmc although the tag is Nsrmc, so callers must look it
				// up as nsrmc.
				map.put("nsrmc", mc.getFirstChild().getNodeValue());

			}
			// 返回存放的数据
			return map;
		} catch (Exception e) {
			e.printStackTrace();

			Log.d("-test-", "xml解析失败");

		}

		return null;
	}

	/*****************************************************************************************************************
	 * 创建xml
	 * 
	 * @param list
	 */

	public void createXml(ArrayList<HashMap<String, Object>> list) {

		// Each list map becomes one item element, and each entry becomes a child named by the key
		// with the value's toString as text; e.g. {itemText=Home, itemImage=3} gives an item with
		// itemImage and itemText children in HashMap iteration order. readXml reads only itemImage
		// and itemText, so other keys are stored but dropped on reading. A null value throws at
		// toString and is only logged.
		try {

			FileOutputStream fileput = app.openFileOutput("itemmenu.xml",
					app.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileput, "UTF-8");// 编码
			serializer.startDocument(null, true);
			// 根元素
			serializer.startTag(null, "menu");

			// 子元素
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> maplist = new HashMap<String, Object>();
				maplist = list.get(i);
				// 菜单项
				serializer.startTag(null, "item");

				for (Map.Entry<String, Object> en : maplist.entrySet()) {

					serializer.startTag(null, en.getKey().toString());
					// // 设置元素内容
					serializer.text(en.getValue().toString());
					// // 结束元素
					serializer.endTag(null, en.getKey().toString());

				}

				serializer.endTag(null, "item");

			}

			// 结束元素
			serializer.endTag(null, "menu");
			// 结束文档
			serializer.endDocument();
			serializer.flush();
			// 关闭输出流
			fileput.close();

		} catch (Exception e) {
			Log.d("-test-", "创建xml文件失败");

		}
	}

	/***********************************************************************************************************************
	 * 创建用户资质
	 */
	public void createUserData(ArrayList<HashMap<String, Object>> list) {

		try {
			// A null list throws here, before any file is opened.
			Log.d("-tew-", "count" + list.size());

			// Written to the parent of the files directory rather than through openFileOutput, so
			// readUserData must build the same path.
			FileOutputStream fileput = new FileOutputStream(app.getFilesDir()
					.getParent() + "/UserData.xml");

			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fileput, "UTF-8");// 编码
			serializer.startDocument(null, true);
			// 根元素
			serializer.startTag(null, "root");

			// 子元素
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> maplist = new HashMap<String, Object>();
				maplist = list.get(i);
				// 数据项
				serializer.startTag(null, "DataElement");

				for (Map.Entry<String, Object> en : maplist.entrySet()) {

					serializer.startTag(null, en.getKey().toString());
					// // 设置元素内容
					serializer.text(en.getValue().toString());
					// // 结束元素
					serializer.endTag(null, en.getKey().toString());

				}

				serializer.endTag(null, "DataElement");

			}

			// 结束元素
			serializer.endTag(null, "root");
			// 结束文档
			serializer.endDocument();
			serializer.flush();
			// 关闭输出流
			fileput.close();

		} catch (Exception e) {
			e.printStackTrace();

			Log.d("-test-", "创建xml文件失败");

		}
	}

	/**************************************************************************************************************
	 * xml转换list
	 */
	public ArrayList<HashMap<String, Object>> readUserData() {
		// Every DataElement must hold HmacKey, UserCode, UserName, Nsrdzdah and Nsrmc with
		// non-empty text; if any one record lacks one, the whole result is null, not a shorter
		// list. Other keys written by createUserData are ignored.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {

			// 得到UserData.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();

			// Same path that createUserData writes to.
			FileInputStream in = new FileInputStream(app.getFilesDir().getParent()
					+ "/" + "UserData.xml");
			Document doc = db.parse(in);
			in.close();

			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("DataElement");

			for (int i = 0; i < menu.getLength(); i++) {
				HashMap<String, Object> limap = new HashMap<String, Object>();

				// 得到DataElement元素

				Element items = (Element) menu.item(i);
				// 得到用户数据元素

				Element HmacKey = (Element) items
						.getElementsByTagName("HmacKey").item(0);
				Element UserCode = (Element) items
						.getElementsByTagName("UserCode").item(0);
				Element UserName = (Element) items
						.getElementsByTagName("UserName").item(0);

				Element Nsrdzdah = (Element) items
						.getElementsByTagName("Nsrdzdah").item(0);
				Element Nsrmc = (Element) items.getElementsByTagName("Nsrmc")
						.item(0);
				// UserName is dereferenced here first, so a record without it fails at this log
				// line.
				Log.d("=888=", "名称" + UserName.getFirstChild().getNodeValue());

				// 存放数据

				limap.put("HmacKey", HmacKey.getFirstChild().getNodeValue());
				limap.put("UserCode", UserCode.getFirstChild().getNodeValue());
				limap.put("UserName", UserName.getFirstChild().getNodeValue());

				limap.put("Nsrdzdah", Nsrdzdah.getFirstChild().getNodeValue());
				limap.put("Nsrmc", Nsrmc.getFirstChild().getNodeValue());

				list.add(limap);

			}
			// 返回存放的数据list
			return list;
		} catch (Exception e) {
			e.printStackTrace();

			Log.d("-test-", "xml解析失败");
			list = null;
		}

		return list;

	}

	/**
	 * xml转换list
	 * 
	 */

	public ArrayList<HashMap<String, Object>> readXml() {
		// Reads itemImage and itemText of each item in document order as strings, so Object values
		// written by createXml come back as their text. A missing or empty tag in any item, or a
		// missing file, makes the method return null.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {
			// 得到itemmenu.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();
			Document doc = db.parse(app.openFileInput("itemmenu.xml"));
			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("item");

			for (int i = 0; i < menu.getLength(); i++) {
				HashMap<String, Object> limap = new HashMap<String, Object>();

				// 得到item元素

				Element items = (Element) menu.item(i);
				// 得到itemimage元素

				Element img = (Element) items.getElementsByTagName("itemImage")
						.item(0);
				Element text = (Element) items.getElementsByTagName("itemText")
						.item(0);
				limap.put("itemImage", img.getFirstChild().getNodeValue());
				limap.put("itemText", text.getFirstChild().getNodeValue());
				list.add(limap);

			}
			// 返回存放的数据list
			return list;
		} catch (Exception e) {

			Log.d("-test-", "xml解析失败");

			list = null;
			return list;
		}

	}

	/**
	 * 一些xml操作
	 * 
	 */
	public void createAddXml(ArrayList<HashMap<String, Object>> list) {

		// The whole document is built in memory first and written to the file in one go after
		// endDocument.
		StringWriter writer = new StringWriter();

		try {

			// The file is opened, and so emptied, before serialization starts; if serialization
			// then fails, additemmenu.xml is left empty.
			FileOutputStream fileput = app.openFileOutput("additemmenu.xml",
					app.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			// 编码
			serializer.setOutput(writer);
			// The encoding named here only goes into the header; the bytes come from getBytes
			// below, which uses the platform default charset, UTF-8 on Android.
			serializer.startDocument("utf-8", true);
			// 根元素
			serializer.startTag(null, "menu");

			// 子元素
			for (int i = 0; i < list.size(); i++) {

				HashMap<String, Object> maplist = new HashMap<String, Object>();

				maplist = list.get(i);
				// 菜单项
				serializer.startTag(null, "item");

				for (Map.Entry<String, Object> en : maplist.entrySet()) {

					serializer.startTag(null, en.getKey().toString());
					// // 设置元素内容
					serializer.text(en.getValue().toString());
					// // 结束元素
					serializer.endTag(null, en.getKey().toString());

				}

				serializer.endTag(null, "item");

			}

			// 结束元素
			serializer.endTag(null, "menu");
			// 结束文档
			serializer.endDocument();
			serializer.flush();

			fileput.write(writer.toString().getBytes());
			Log.d("-test-", "保存成功" + writer.toString());
			// 关闭输出流
			fileput.close();
		} catch (Exception e) {
			Log.d("-test-", "创建xml文件失败");
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of readXml for additemmenu.xml, expecting additemImage and additemText in each item;
	 * createAddXml's maps must use those keys for anything to come back.
	 */
	public ArrayList<HashMap<String, Object>> readAddXml() {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
		try {
			// 得到additemmenu.xml的document树
			DocumentBuilder db = df.newDocumentBuilder();
			Document doc = db.parse(app.openFileInput("additemmenu.xml"));
			// 根元素
			Element date = doc.getDocumentElement();

			NodeList menu = date.getElementsByTagName("item");

			for (int i = 0; i < menu.getLength(); i++) {
				HashMap<String, Object> limap = new HashMap<String, Object>();

				// 得到item元素

				Element items = (Element) menu.item(i);
				// 得到additemImage元素

				Element img = (Element) items.getElementsByTagName(
						"additemImage").item(0);
				Element text = (Element) items.getElementsByTagName(
						"additemText").item(0);
				limap.put("additemImage", img.getFirstChild().getNodeValue());
				limap.put("additemText", text.getFirstChild().getNodeValue());
				list.add(limap);

			}
			// 返回存放的数据list
			return list;
		} catch (Exception e) {

			Log.d("-test-", "xmlnone解析失败");
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
