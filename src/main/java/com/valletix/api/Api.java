package com.valletix.api;

public class Api {

    public static String LOGIN_URL = "http://203.0.113.10/shaiba/Api/login";           //登陆账号

    public static String REGISTER_URL = "http://203.0.113.10/shaiba/Api/register";     //注册账号

    public static String SENDTALK_URL = "http://203.0.113.10/shaiba/Api/sendtalk";     //添加说说

    public static String TALKDETAIL_URL = "http://203.0.113.10/shaiba/Api/talkdetail"; //获取说说详情

    public static String TALKLIST_URL = "http://203.0.113.10/shaiba/Api/talklist";     //获取说说列表

    public static String USERTALKLIST_URL = "http://203.0.113.10/shaiba/Api/usertalklist";     //获取我说了列表

    public static String COMMENT_URL = "http://203.0.113.10/shaiba/Api/comment";       //添加评论

    public static String GOOD_URL = "http://203.0.113.10/shaiba/Api/good";             //添加点赞

    public static String CANCLEGOOD_URL = "http://203.0.113.10/shaiba/Api/canclegood"; //取消点赞

    public static String ONETALKDETAIL_URL = "http://203.0.113.10/shaiba/Api/onetalkdetail";    //获取说说详情

    public static String TALKUSERLIST_URL = "http://203.0.113.10/shaiba/Api/talkuserlist";  //获取单条说说关联人列表

    public static String DELTALKUSER_URL = "http://203.0.113.10/shaiba/Api/deltalkuser";    //删除单条说说的关联人

    public static String DELIMG_URL = "http://203.0.113.10/shaiba/Api/delimg";              //删除说说的图片

    public static String SETPURVIEW_URL = "http://203.0.113.10/shaiba/Api/setpurview";      //设置说说的是否开放

    public static String TALKFOLLOW_URL = "http://203.0.113.10/shaiba/Api/talkfollow";      //每条说说对应的聊天列表

    public static String SETTALKNICK_URL = "http://203.0.113.10/shaiba/Api/settalknick";    //设置每个人在每条说说下面的名字

    public static String RESET_URL = "http://203.0.113.10/shaiba/Api/reset";                //修改说说名称

    public static String QUITTALK_URL = "http://203.0.113.10/shaiba/Api/quittalk";          //退出圈子

    public static String DELTALK_URL = "http://203.0.113.10/shaiba/Api/deltalk";            //删除圈子

    public static String ADDTALKUSER_URL = "http://203.0.113.10/shaiba/Api/addtalkuser";    //添加关联人

    public static String FRIENDLIST_URL = "http://203.0.113.10/shaiba/UserApi/friendlist";  //获取好友关联列表

    public static String POSTCONTACT_URL = "http://203.0.113.10/shaiba/UserApi/postcontact"; //上传通讯录

    public static String MSG_URL  = "http://203.0.113.10/shaiba/UserApi/msg";               //获取当前用户下的信息

    public static String SETNICK_URL  = "http://203.0.113.10/shaiba/UserApi/setnick";       //修改昵称

    public static String EDITPWD_URL  = "http://203.0.113.10/shaiba/UserApi/editpwd";       //修改密码

    public static String ADDFRIEND_URL  = "http://203.0.113.10/shaiba/UserApi/addfriend";   //添加好友

    public static String SUBMIT_URL  = "http://203.0.113.10/shaiba/UserApi/submit";         //意见反馈

    public static String FINDUSER_URL  = "http://203.0.113.10/shaiba/UserApi/finduser";     //找回密码

    public static String THIRDLOGIN_URL  = "http://203.0.113.10/shaiba/UserApi/thirdlogin";     //第三方登陆

    public static String UPLOADUSERIMG_URL  = "http://203.0.113.10/shaiba/UserApi/uploadUserImg";     //修改头像

    public static String CLEARMSG_URL  = "http://203.0.113.10/shaiba/UserApi/clearmsg";             //清空消息列表

    public static String ISMSG_URL  = "http://203.0.113.10/shaiba/UserApi/ismsg";                   //判断当前用户表是否有未读消息

    public static String ADDRESS_URL  = "http://203.0.113.10/shaiba/UserApi/maplist";               //地图城市列表

}
