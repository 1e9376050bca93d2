package org.melvilin.svr;

/**
 * 远程服务配置信息：KEY
 */
public interface KEYS {

	
	/**
	 * EJB的CONTEXT URL
	 */
	public static final String EJB_URL = "EJB_URL";
	
	/**
	 * EJB的CONTEXT USER
	 */
	public static final String EJB_USER = "EJB_USER";
	
	/**
	 * EJB的CONTEXT PWD
	 */
	public static final String EJB_PWD = "EJB_PWD";
	
	/**
	 * EJB的CONTEXT FACTORY
	 */
	public static final String EJB_FACTORY = "EJB_FACTORY";
	
	/**
	 * 远程方式：EJB,BEAN
	 */
	public static final String FACTORY_TYPE = "FACTORY_TYPE";
	
	/**
	 * 远程服务实现类
	 */
	public static final String Service = "Service";

}
