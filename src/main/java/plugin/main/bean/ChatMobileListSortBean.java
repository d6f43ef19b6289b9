/*
 * Holds one entry of the contact list: its type, avatar url, title and the letter used for
 * sorting.
 */
package plugin.main.bean;

public class ChatMobileListSortBean {

	/**
	 * Holds one of the TYPE_* constants: 0 normal, 1 starred, 2 command.
	 */
	int type;
	public static int TYPE_NORMALCONTACT = 0;//普通联系人
	public static int TYPE_STARCONTACT = 1;//星标联系人
	public static int TYPE_CMD = 2;//命令

	public String iconurl ;//头像
	public String title ;//名称
	/** 显示数据拼音的首字母 */
	public String sortLetters; // 显示数据拼音的首字母

	public ChatMobileListSortBean(int type) {
		super();
		this.type = type;
	}
}
