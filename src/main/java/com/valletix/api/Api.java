/*
 * Builds the server endpoint URLs as static strings. Each URL is a fixed path appended to a base
 * host, and that host is read once from the shaiba.host system property, with a built-in default
 * when the property is unset. The Api paths cover talk operations, and the UserApi paths cover
 * account, friend and message operations.
 */
package com.valletix.api;

public class Api {

    /**
     * Java initializes static fields in textual order, so this field is set before every URL
     * below. The property must therefore be set before this class is first used, because the host
     * is not read again afterwards.
     */
    public static String HOST = System.getProperty("shaiba.host", "http://203.0.113.10");

    /**
     * Each URL is joined once when the class loads, so reassigning HOST later leaves these fields
     * on the old host. None of them is final, so any one can still be reassigned on its own.
     */
    public static String LOGIN_URL = HOST + "/shaiba/Api/login";           //登陆账号

    public static String REGISTER_URL = HOST + "/shaiba/Api/register";     //注册账号

    public static String SENDTALK_URL = HOST + "/shaiba/Api/sendtalk";     //添加说说

    public static String TALKDETAIL_URL = HOST + "/shaiba/Api/talkdetail"; //获取说说详情

    public static String TALKLIST_URL = HOST + "/shaiba/Api/talklist";     //获取说说列表

    public static String USERTALKLIST_URL = HOST + "/shaiba/Api/usertalklist";     //获取我说了列表

    public static String COMMENT_URL = HOST + "/shaiba/Api/comment";       //添加评论

    public static String GOOD_URL = HOST + "/shaiba/Api/good";             //添加点赞

    public static String CANCLEGOOD_URL = HOST + "/shaiba/Api/canclegood"; //取消点赞

    public static String ONETALKDETAIL_URL = HOST + "/shaiba/Api/onetalkdetail";    //获取说说详情

    public static String TALKUSERLIST_URL = HOST + "/shaiba/Api/talkuserlist";  //获取单条说说关联人列表

    public static String DELTALKUSER_URL = HOST + "/shaiba/Api/deltalkuser";    //删除单条说说的关联人

    public static String DELIMG_URL = HOST + "/shaiba/Api/delimg";              //删除说说的图片

    public static String SETPURVIEW_URL = HOST + "/shaiba/Api/setpurview";      //设置说说的是否开放

    public static String TALKFOLLOW_URL = HOST + "/shaiba/Api/talkfollow";      //每条说说对应的聊天列表

    public static String SETTALKNICK_URL = HOST + "/shaiba/Api/settalknick";    //设置每个人在每条说说下面的名字

    public static String RESET_URL = HOST + "/shaiba/Api/reset";                //修改说说名称

    public static String QUITTALK_URL = HOST + "/shaiba/Api/quittalk";          //退出圈子

    public static String DELTALK_URL = HOST + "/shaiba/Api/deltalk";            //删除圈子

    public static String ADDTALKUSER_URL = HOST + "/shaiba/Api/addtalkuser";    //添加关联人

    /**
     * From here the paths use the UserApi prefix instead of Api, under the same host.
     */
    public static String FRIENDLIST_URL = HOST + "/shaiba/UserApi/friendlist";  //获取好友关联列表

    public static String POSTCONTACT_URL = HOST + "/shaiba/UserApi/postcontact"; //上传通讯录

    public static String MSG_URL  = HOST + "/shaiba/UserApi/msg";               //获取当前用户下的信息

    public static String SETNICK_URL  = HOST + "/shaiba/UserApi/setnick";       //修改昵称

    public static String EDITPWD_URL  = HOST + "/shaiba/UserApi/editpwd";       //修改密码

    public static String ADDFRIEND_URL  = HOST + "/shaiba/UserApi/addfriend";   //添加好友

    public static String SUBMIT_URL  = HOST + "/shaiba/UserApi/submit";         //意见反馈

    public static String FINDUSER_URL  = HOST + "/shaiba/UserApi/finduser";     //找回密码

    public static String THIRDLOGIN_URL  = HOST + "/shaiba/UserApi/thirdlogin";     //第三方登陆

    public static String UPLOADUSERIMG_URL  = HOST + "/shaiba/UserApi/uploadUserImg";     //修改头像

    public static String CLEARMSG_URL  = HOST + "/shaiba/UserApi/clearmsg";             //清空消息列表

    public static String ISMSG_URL  = HOST + "/shaiba/UserApi/ismsg";                   //判断当前用户表是否有未读消息

    /**
     * This field resolves to HOST plus /shaiba/UserApi/maplist.
     */
    public static String ADDRESS_URL  = HOST + "/shaiba/UserApi/maplist";               //地图城市列表

}
