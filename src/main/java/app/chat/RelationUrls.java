/*
 * Holds the server endpoint addresses for friend relations, doctor–patient relations, lab reports
 * and report books, family and patient binding, and chat messaging. Each address is built once at
 * class load by appending a relative path to HOST_URL, which is inherited from HttpConstants. The
 * paths have no leading slash, so HOST_URL has to end with one for the addresses to be well
 * formed. Some endpoints share a final segment and differ only by their group: GET_CHANGED_COUNT
 * and GET_DOC_CHANGED_COUNT both end in get_changed_count, under Friend_relation and
 * Doc_patient_relation. Callers therefore need the constant, not the last path segment, to pick
 * the right one.
 */
package app.chat;

import app.http.HttpConstants;

/**
 * Title:  所有用户关系url地址<br>
 */
public class RelationUrls extends HttpConstants {

    /**
     * 获取token
     */
    public static final String GET_TOKEN = HOST_URL + "messages/get_token";

    /**
     * 从服务器获取关系申请数据
     */
    public static final String GET_CHANGED_COUNT = HOST_URL + "Friend_relation/get_changed_count";

    /**
     * 向对方发送添加申请
     */
    public static final String ADD_REQUEST = HOST_URL + "Friend_relation/add_request";

    /**
     * 获取"我的好友"列表 get friend list
     */
    public static final String GET_MY_FRIEND_LIST = HOST_URL + "Friend_relation/get_friend_list";

    /**
     * 获取关联的用户  get Doc list
     */
    public static final String GET_DOC_LIST = HOST_URL + "Friend_relation/get_doc_list";


    /**
     * 获取新朋友的接口
     */
    public static final String GET_REQUEST_LIST = HOST_URL + "Friend_relation/get_request_list";

    /**
     * 根据病例或好友获取推荐好友列表
     */
    public static final String GET_RECOMMANDFRIEND_LIST = HOST_URL + "Friend_relation/get_recommend_friend_list";

    /**
     * 新朋友接受好友添加 solve friend request
     */
    public static final String SOLVE_REQUEST = HOST_URL + "Friend_relation/solve_request";

    /**
     * 拒绝添加为好友 disagree friend
     */
    public static final String DISAGREE_MY_FRIEND = HOST_URL + "Friend_relation/disagree_friend";

    /**
     * 根据姓名查找好友 get user_info By NickName
     */
    public static final String SEARCH_FRIEND = HOST_URL + "Friend_relation/search_friend";

    /**
     * 忽略推荐的好友
     */
    public static final String REFUSE_RECOMMAND_FRIEND = HOST_URL + "Friend_relation/refuse_master";


    //doc_patient_relation 相关server api
    /**
     * 拒绝添加为病人
     */
    public static final String DISAGREE_PATIENT = HOST_URL + "Doc_patient_relation/disagree_patient";

    /**
     * 获取"我的病人"列表
     */
    public static final String GET_PATIENT_LIST = HOST_URL + "Doc_patient_relation/get_patient_list";

    /**
     * 获取"新病人添加请求"列表
     */
    public static final String GET_PATIENT_REQUEST_LIST = HOST_URL + "Doc_patient_relation/get_patient_request_list";

    /**
     * 从服务器获取"新病人添加请求"数量
     */
    public static final String GET_DOC_CHANGED_COUNT = HOST_URL + "Doc_patient_relation/get_changed_count";

    /**
     * This address sits under the ask_doctor group, unlike the relation endpoints around it. It
     * has no description, so its meaning comes only from its path.
     */
    public static final String GET_LAST_TIME = HOST_URL + "ask_doctor/get_last_time";
    /**
     * 删除上传的化验单
     */
    public static final String DELETE_REPORT = HOST_URL + "user_info/delete_report";
    /**
     * 上传化验单
     */
    public static final String UPLOAD_REPORT = HOST_URL + "user_info/upload_report";
    /**
     * 获取化验单(药典)
     */
    public static final String GET_REPORT_LIST_BY_BOOK = HOST_URL + "User_health_pic/get_report_list_by_book";
    /**
     * 添加药典
     */
    public static final String ADD_REPORT_BOOK = HOST_URL + "User_health_pic/add_report_book";
    /**
     * 获取化验单
     */
    public static final String GET_REPORT_LIST = HOST_URL + "User_health_pic/get_report_list";
    /**
     * 删除化验单
     */
    public static final String DELETE_REPORT_BOOK = HOST_URL + "User_health_pic/delete_report_book";
    /**
     * 添加家人
     */
    public static final String ADD_FAMILY = HOST_URL + "bind_family/add_bind_family";
    /**
     * 添加病人
     */
    public static final String ADD_PATIENT = HOST_URL + "doc_patient_relation/add_doc_patient_relation";

    /**
     * This address shares the messages group with GET_TOKEN. ADD_PATIENT above uses a lower-case
     * doc_patient_relation group, while the other patient endpoints use Doc_patient_relation. Both
     * strings are sent exactly as written.
     */
    public static final String MESSAGE_GET_CONFIG = HOST_URL + "messages/get_config";

}
