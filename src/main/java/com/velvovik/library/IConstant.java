/*
 * Shared string keys for passing values between screens as Intent extras or bundle entries, plus a
 * few numeric modes and fixed values; interface fields are implicitly public static final. Several
 * keys share one string value, so such a pair addresses the same entry when both are put into one
 * bundle.
 */
package com.velvovik.library;

public interface IConstant {
	String ACCOUNT_KEY = "key";

	//流程
	String EXTRA_ACTION_TYPE = "action_type";
	String EXTRA_MOUNT_ID = "mount_id";
	String EXTRA_YKPACTION = "ykp_action";
	String EXTRA_BOOK_WITH_PASSWORD = "book_with_password";
	String EXTRA_BOOK_WITH_BOOK_CHECK = "book_check";
	String EXTRA_REGISTER_LOGIN = "register_login";//注册之后的,默认是注册之前的，不是的话就是从注册登录那过来的
	String EXTRA_REDIRECT = "redirect";
	String EXTRA_PUBLISH = "publish";
	String EXTRA_USERNAME="key_username";
	String EXTRA_PASSWORD="key_password";
	String EXTRA_IS_OTHER_METHOD_LOGIN = "is_othermethod_login";
	String EXTRA_UPLOAD_PATH = "upload_fullpath";//用于知道添加后创建文件上传到哪里去

	/**
	 * Values stored under EXTRA_GALLERY_MODE, picking single, list or local picture viewing.
	 */
	int EXTRA_GALLERY_MODE_SINGLE = 0;//单张图片查看
	int EXTRA_GALLERY_MODE_LIST = 1;//图片列表查看
	int EXTRA_GALLERY_MODE_LOCAL = 2;//本地图片查看
	String EXTRA_GALLERY_MODE = "gallery_mode";
	String EXTRA_GALLERY_PIC_ARRAYLIST = "pic_array_list";

	int CONTACT_LIST_SIZE = 50;

	//文件属性
	String EXTRA_HAS_NEWS = "has_news";//是否有新消息
	String EXTRA_HAS_CHATS = "has_chats";//是否有新消息

	String EXTRA_FILEHASH = "filehash";
	String EXTRA_FILENAME = "filename";
	String EXTRA_DIR = "dir";
	String EXTRA_THUMBNAIL = "thumbnail";
	String EXTRA_PARENT_PATH = "parent_path";

	String EXTRA_CLOUD_LIB_NAME = "name";
	String EXTRA_CLOUD_LIB_AVATAR_NUM = "avatar_num";
	/**
	 * Same value as EXTRA_ORG_BACKGROUND, so both keys read and write one bundle entry.
	 */
	String EXTRA_CLOUD_LIB_BG = "background";
	String EXTRA_CLOUD_LIB_DESC = "desc";
	String EXTRA_CLOUD_LIB_PASSWORD = "password";
	/**
	 * Same value as EXTRA_KEY_TYPE, so the two cannot hold different data in one bundle.
	 */
	String EXTRA_CLOUD_LIB_TPYE = "type";

	String EXTRA_FIRST_LOGIN = "first_login";

	//ent
	String EXTRA_ORG_ID = "org_id";
	String EXTRA_ORG_NAME = "org_name";
	String EXTRA_ORG_MEBER_COUNT = "member_count";
	String EXTRA_ORG_CREATER = "creater";
	String EXTRA_ORG_DESC = "org_desc";
	String EXTRA_ORG_BACKGROUND = "background";

	String EXTRA_KEY_CHAT_META_DATA = "chat_meta_data";
	String EXTRA_KEY_METADATA = "meta_data";
	String EXTRA_KEY_MESSAGE_CONTENT = "message_content";
	String EXTRA_KEY_MOUNT_PROPERTY_DATA = "mount_property_data";
	String EXTRA_KEY_TYPE = "type";

	String EXTRA_LASTMEMBERNAME = "last_member_name";

	String EXTRA_KEY_EMAIL = "email";
	String EXTRA_KEY_PHONE = "phone";

	String EXTRA_KEY_EMAILS = "emails";
	String EXTRA_KEY_PHONES = "phones";

	String HTTPREFERER = "http://www.cloudapp.example";

	String EXTRA_KEY_LOCAL_PAGE_TYPE = "local_page_type";

	String EXTRA_LOG_URL = "log_url";

	String EXTRA_REMIND_RESULT = "remind_persons";

	String EXTRA_DATELINE = "dateline";
	String EXTRA_KEY_UUIDHASH = "uuidhash";

	String EXTRA_FULLPATH = "fullpath";

	String EXTRA_FILESIZE = "filesize";
	String EXTRA_MEMBER_NAME = "member_name";
	String EXTRA_FILE_REMARK = "comment";

	String EXTRA_MEMBER_ID = "member_id";
	/**
	 * Its value matches ScannerType.TYPE_SIGN, though the two belong to different sets of
	 * constants.
	 */
	String EXTRA_KEY_SIGN = "sign";
	String EXTRA_KEY_VERSION = "version";
	String EXTRA_KEY_EXPIRES = "expires";
	String EXTRA_SLIDE_URL = "slide_url";
	String EXTRA_SLIDE_TITLE = "slide_title";
	String EXTRA_SLIDE_KEY = "slide_key";

	/**
	 * Values that tell scan results apart; TYPE_JOIN_CONFIRM holds "info", which does not follow
	 * its name.
	 */
	interface ScannerType {
		String TYPE_DEFAULT = "default";
		String TYPE_JOIN_CONFIRM = "info";
		String TYPE_SIGN = "sign";
		String TYPE_JOIN_ENT = "join_ent";
		String TYPE_JOIN_GROUP = "join_group";
		String TYPE_LOGIN = "login";
	}
}
