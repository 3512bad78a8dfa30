package tellenix.bean;

/**
 * A roster user as a presence packet shows it: bare address, presence type and status, and the
 * roster entry's item type, item status and nickname when there is one.
 */
public class UserVo {
	private String userId;
	private String type;
	private String status;
	private String itemType;
	private String itemStatus;
	private String nickName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String toString() {
		return "UserVo [userId=" + userId + ", type=" + type + ", status=" + status + ", itemType="
				+ itemType + ", itemStatus=" + itemStatus + ", nickName=" + nickName + "]";
	}
}
