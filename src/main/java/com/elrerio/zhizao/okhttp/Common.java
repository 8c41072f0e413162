package com.elrerio.zhizao.okhttp;

/**
 * IP地址管理类
 */
public class Common {
    //引导页保存用IP
    public static final String GUIDE = "guide";
    public static String URL = local("http://192.168.1.2:8035");
    //用户信息
    public static final String USER_INFO="userInfo";
    public static String LOGIN_URL = URL+"/api/login/UserLogin";
    public static String BRIEF_URL = URL+"/api/maininit/UserInit";//首次登录
    public static String DIV_BRIEF_URL = URL+"/api/maininit/usermenu";//分屏后获取信息
    public static String UPDATE_BRIEF_STATE = URL+"/api/maininit/UserSet";//更新状态
    //APK更新提示地址
    public static final String APK_URL= local("http://apis.vendor.example/App/Version.json");


    //功能的api地址
    public static final class API_URL{

        //获取ip
        public static String GET_IP = local("http://erpapi.vendor.example/api/userip/GetIps");
        //用户登录
        public static String USER_LOGIN="/api/login/UserLogin";
        //获取顶部菜单
        public static String GET_TOP_MENU="/api/GetTopMenu/GetTopMenu";
        //获取二级菜单
        public static String GET_TWO_MENU="/api/GetMenu/GetMenu";
        //获取消息列表
        public static String GET_MSGLIST="/api/Message/GetMessage";
        //获取代办消息列表
        public static String GET_MSG_BILLWARNINGLIST="/api/Message/GetBillWarnList";
        //获取预警消息列表
        public static String GET_MSG_WARNINGLIST="/api/Message/GetWarningList";
        //更新代办消息列表
        public static String SET_MSG_REDBILL="/api/Message/ReadBillWarn";
        //更新预警消息列表
        public static String SET_MSG_REDWARNING="/api/Message/ReadWarning";
        //获取工作流列表
        public static String GET_WORK_LIST="/api/GetWorkFlowList/GetWorkFlowList";
        //审核工单
        public static String APPROVE_WORKFLOW="/api/ApproveWorkFlow/ApproveWorkFlow";
        //获取工单明细
        public static String GET_WORK_Detail="/api/GetWorkFlowData/GetWorkFlowData";

    }

    /**
     * The system property "zhizao.server" (scheme://host:port), when set, replaces the scheme, host
     * and port of a fixed address; unset, the address stays as written.
     */
    static String local(String url) {
        String server = System.getProperty("zhizao.server");
        return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
