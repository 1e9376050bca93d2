/*
 * A servlet that routes each request whose URI ends with the action suffix (default .cll) to a
 * handler class. init resolves the web root, runs the InitCmSvr web setup, reads the suffix and
 * upload settings, loads the collector XML and checks the DUALDB data source; any failure stops
 * startup. For each request, the collector found from the URI supplies the handler class and a
 * forward, and the named method is invoked with a MoziRequest and the response.
 */
package org.melvilin.web;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.melvilin.db.KEYS;
import org.melvilin.db.ds.DataSourceMap;
import org.melvilin.db.ds.DataSoureUtils;
import org.melvilin.svr.InitCmSvr;
import org.melvilin.svr.ServiceFactory;
import org.melvilin.utils.ClassUtils;
import org.melvilin.utils.HttpUtil;
import org.melvilin.utils.MethodUtil;
import org.melvilin.web.base.MoziRequest;
import org.melvilin.web.base.MoziRequestProcess;
import org.melvilin.web.xml.Collector;
import org.melvilin.web.xml.CollectorFactory;
import org.melvilin.web.xml.CollectorMap;

/**
 * <p>
 * web请求分派，所有请求先到达此方法，然后执行后续方法。
 * </p><p>
 * 
 * 流程：
 * 
 * 1、获得method参数
 * 
 * 2、根据请求URL获得xml配置子节点方法对应的类名
 * 
 * 3、根据反射机制调用类的指定方法
 * </p>
 * 
 * 
 */

public final class WebDispather extends HttpServlet implements Servlet {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(WebDispather.class);

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.
     * HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // GET and POST take the same dispatch path.
        doDispather(request, response);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.
     * HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {

        doDispather(request, response);
    }

    /**
     * <p>
     * 分派函数.
     * </p>
     * 
     * @param req
     * @param res
     * @throws IOException
     * @throws ServletException void
     */
    public void doDispather(ServletRequest req, ServletResponse res) throws IOException, ServletException {
        long tmp = System.currentTimeMillis();
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String requestURI = request.getRequestURI();
        // Any other URI gets nothing written by this servlet; the method just returns.
        if (!requestURI.endsWith(actionSuffix)) {
            return;
        }
        try {
            // The collector id is derived from the URI, and the suffix is passed so it can be
            // taken into account.
            String collectorId = MoziRequestProcess.getCollectorId(requestURI, actionSuffix);
            collector(request, response, rootPath, collectorId);
        } finally {
            // Logged in finally so the elapsed milliseconds appear even when dispatch throws; a
            // missing query string prints as "null".
            log.debug(requestURI + "?" + request.getQueryString() + "-------" + (System.currentTimeMillis() - tmp));
        }
    }

    /**
     * <p>
     * 执行控制器子配置类。
     * </p>
     * 
     * @param request
     * @param response
     * @param rootPath
     * @param collectorId void
     * @throws IOException
     */
    protected void collector(HttpServletRequest request, HttpServletResponse response, String rootPath,
            String collectorId) throws IOException {

        String methodName = request.getParameter(METHOD);
        // The method parameter names the handler method to invoke; without it, no collector is
        // looked up.
        if (methodName == null) {
            HttpUtil.failured("请求缺少method参数", response);
            return;
        }
        try {
            // 获得collector
            Collector coll = CollectorMap.getCollector(collectorId);

            // 获得forward
            String forward = coll.getForward(methodName);

            // 反射调用
            Class objClass = Class.forName(coll.getClassName());
            Object obj = ClassUtils.getSingleObject(objClass);
            // The request is wrapped together with this method's forward and the web root, so the
            // handler can use both.
            MoziRequest reqObj = new MoziRequest(request);
            reqObj.setForward(forward);
            reqObj.setRootPath(rootPath);

            if (objClass == null) {
                HttpUtil.failured("请求响应类没有配置", response);
                return;
            }
            if (obj == null) {
                HttpUtil.failured("请求响应类实例化为空", response);
                return;
            }
            if (reqObj == null) {
                HttpUtil.failured("请求实例化对象为空", response);
                return;
            }
            // MethodUtil caches the reflectasm MethodAccess for each class, so repeated requests
            // to one handler reuse it.
            MethodUtil ref = new MethodUtil(objClass);
            // The handler method must take a MoziRequest and the response, in that order, because
            // those are the arguments passed; its return value is ignored.
            ref.webDispather(obj, methodName, new Object[] { reqObj, response });
        } catch (Exception e) {
            log.debug(e.getMessage(), e);
            // Any failure, such as an unknown collector, a missing class or an error thrown by the
            // handler, is logged at debug level and reported through HttpUtil.failured.
            HttpUtil.failured(e, response);
        }
    }

    /**
     * The default request suffix; init replaces it when the actionSuffix init parameter is set.
     */
    String actionSuffix = ".cll";

    ServletConfig config;
    String rootPath;

    public void init(ServletConfig config) throws ServletException {

        /*
         * 获取应用根路径的绝对路径
         */
        this.rootPath = config.getServletContext().getRealPath("/");
        try {
            // web初始化服务
            InitCmSvr svr = (InitCmSvr) ServiceFactory.getService(InitCmSvr.class);
            svr.webInit(this.rootPath);
        } catch (Exception e) {
            log.debug(e.getMessage(), e);
            throw new ServletException("初始化失败");
        }

        this.config = config;
        // 获取拦截的后缀
        if (config.getInitParameter("actionSuffix") != null) {
            this.actionSuffix = config.getInitParameter("actionSuffix");
        }
        // Collector definitions are loaded once at startup from under the web root; a failure
        // aborts initialization.
        try {
            // 一次加载所有的collect XML
            CollectorFactory.loadXmlList(this.rootPath);

        } catch (Exception e) {
            log.debug(e.getMessage(), e);
            throw new ServletException("控制器配置加载失败");
        }

        // 获取上传目录
        if (config.getInitParameter("uploadDir") != null) {
            // uploadDir is static, so this value is shared by every instance and is reset to null
            // by destroy.
            this.uploadDir = config.getInitParameter("uploadDir");
        }
        // Opening and immediately closing one DUALDB connection checks that the data source is
        // reachable before any request is served.
        try {
            // 检查DUALDB数据源可连接
            DataSourceMap.dsMap.get(KEYS.DUALDB).getConnection().close();
        } catch (Exception e) {
            e.printStackTrace();
            log.debug(e.getMessage(), e);
            throw new ServletException("控制器配置加载失败");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.http.HttpServlet#destroy()
     */
    public void destroy() {

        // 释放CollectorMap的配置
        CollectorMap.clear();
        this.uploadDir = null;
        this.xmlFileArr = null;
        this.rootPath = null;
        DataSoureUtils.destroy();
    }

    /**
     * The default upload directory name, used unless the uploadDir init parameter overrides it.
     */
    protected static String uploadDir = "upload";

    protected String[] xmlFileArr;

    /**
     * The name of the request parameter that selects the handler method.
     */
    protected static final String METHOD = "method";
}
