/*
 * Reads one mapping XML document with dom4j and passes the resulting AttrColMapInfo to
 * AttrColMapCache.add. The root element's class, type, pks, baseTable and baseTableZh attributes,
 * plus the text of the sql child, fill the mapping. Each element under attrList becomes an AttrCol
 * built from its name, col, type, title and ddlFlg attributes, kept in document order. Because the
 * AttrColMapInfo constructor builds SQL for the "ddl" type, a mapping without valid keys makes
 * xmlParser throw.
 */
package org.melvilin.db.bo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>Title: XML解析</p>
 */
public class AttrColXmlParser {

	private static final String _MAPPING_CLASS = "class";
	private static final String _MAPPING_TYPE = "type";
	private static final String _MAPPING_PKS = "pks";
	private static final String _MAPPING_BASETABLE = "baseTable";
	private static final String _MAPPING_BASETABLEZH = "baseTableZh";
	private static final String _SQL = "sql";
	private static final String _ATTRLIST = "attrList";
	private static final String _ATTRLIST_ATTR_NAME = "name";
	private static final String _ATTRLIST_ATTR_COL = "col";
	private static final String _ATTRLIST_ATTR_TYPE = "type";
	private static final String _ATTRLIST_ATTR_TITLE = "title";
	private static final String _ATTRLIST_ATTR_DDLFLG = "ddlFlg";
	
	public void xmlParser(InputStream in) throws Exception{
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Also keeps a DOCTYPE that points to an outside DTD from being fetched.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = reader.read(in);
		parser(document.getRootElement());
	}

	/**
	 * dom4j解析
	 * @param elem
	 * @throws Exception
	 */
	private static void parser(Element elem) throws Exception{
		if( elem == null ){
			throw new Exception(" cm file parser failed.");
		}
		List attrList = new ArrayList();
		// dom4j's element() returns null when a child is absent, so a missing attrList or sql
		// child ends in a NullPointerException.
		Iterator __attrList = elem.element(_ATTRLIST).elementIterator();
		while( __attrList.hasNext() ){
			Object __attrObj = __attrList.next();
			if( __attrObj instanceof Element){
				Element __attrEle = (Element)__attrObj;
				AttrCol ac =new AttrCol( __attrEle.attributeValue(_ATTRLIST_ATTR_NAME),
					__attrEle.attributeValue(_ATTRLIST_ATTR_COL),
					__attrEle.attributeValue(_ATTRLIST_ATTR_TYPE),
					__attrEle.attributeValue (_ATTRLIST_ATTR_TITLE),
					__attrEle.attributeValue (_ATTRLIST_ATTR_DDLFLG)
					);
				attrList.add(ac);
			}
		}
		// Sized to the list so that toArray fills and returns this same array.
		AttrCol[] arr = new AttrCol[attrList.size()];
		AttrColMapCache.add( 
			new AttrColMapInfo( 
					elem.attributeValue(_MAPPING_CLASS),
					elem.attributeValue(_MAPPING_TYPE),
					elem.attributeValue(_MAPPING_PKS),
					elem.attributeValue(_MAPPING_BASETABLE),
					elem.attributeValue(_MAPPING_BASETABLEZH),
					elem.element(_SQL).getText(),
					(AttrCol[]) attrList.toArray(arr)));
	}
}
